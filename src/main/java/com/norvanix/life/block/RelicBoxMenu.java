package com.norvanix.life.block;

import com.norvanix.life.item.RelicBoxItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu over the box stack's own item handler: box slots 0-15 in two rows of 8, then the player's
 * inventory 16-42 and hotbar 43-51, as RelicBoxScreen draws them. The handler only takes relics,
 * one per slot, and writes every change back into the box stack.
 */
public class RelicBoxMenu extends StorageMenu {

   private static final int BOX_SLOTS = RelicBoxItem.SLOT_COUNT;

   private final ItemStack boxStack;

   public RelicBoxMenu(int containerId, Inventory playerInventory, ItemStack boxStack) {
      super(ModMenuTypes.RELIC_BOX_MENU.get(), containerId, BOX_SLOTS);
      this.boxStack = boxStack;

      // A stack without the capability gets an empty stand-in, so slot indices still line up.
      IItemHandler handler = boxStack.getCapability(ForgeCapabilities.ITEM_HANDLER)
            .orElse(new ItemStackHandler(BOX_SLOTS));

      // 遗物箱槽位：2 行 × 8 列
      for (int i = 0; i < BOX_SLOTS; i++) {
         m_38897_(new SlotItemHandler(handler, i, 16 + (i % 8) * 18, 18 + (i / 8) * 18));
      }

      // 玩家背包与快捷栏
      addPlayerSlots(playerInventory, 84, 142);
   }

   @Override
   public boolean m_6875_(Player player) {
      // 遗物箱仍在主手或副手中
      return player.m_21205_() == this.boxStack || player.m_21206_() == this.boxStack;
   }
}
