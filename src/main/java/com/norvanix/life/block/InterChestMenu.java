package com.norvanix.life.block;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Menu over the shared 54-slot store: chest slots 0-53, then the player's inventory 54-80 and
 * hotbar 81-89, at the positions InterChestScreen draws.
 */
public class InterChestMenu extends StorageMenu {

   private static final int CHEST_SLOTS = InterChestBlockEntity.getSlotCount();

   /** Null on the client, where the menu only mirrors the server's slots. */
   @Nullable
   final InterChestBlockEntity blockEntity;

   public InterChestMenu(int containerId, Inventory playerInventory, Container container,
                         @Nullable InterChestBlockEntity blockEntity) {
      super(ModMenuTypes.INTER_CHEST_MENU.get(), containerId, CHEST_SLOTS);
      this.blockEntity = blockEntity;

      // 箱体：6 行 × 9 列
      for (int i = 0; i < CHEST_SLOTS; i++) {
         m_38897_(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
      }

      // 玩家背包与快捷栏
      addPlayerSlots(playerInventory, 140, 198);
   }

   @Override
   public boolean m_6875_(Player player) {
      // 客户端没有方块实体，总是有效
      return this.blockEntity == null || Container.m_272074_(this.blockEntity, player);
   }

   @Override
   public void m_6877_(Player player) {
      super.m_6877_(player);
      // 关闭时减少开箱人数；增加在 m_6555_ 中完成
      if (this.blockEntity != null) {
         this.blockEntity.m_5785_(player);
      }
   }
}
