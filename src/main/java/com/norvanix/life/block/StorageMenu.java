package com.norvanix.life.block;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shared part of InterChestMenu and RelicBoxMenu: the storage slots come first, then the player's
 * inventory and hotbar; shift-click moves stacks between the two parts.
 */
abstract class StorageMenu extends AbstractContainerMenu {

   private final int storageSlots;

   protected StorageMenu(MenuType<?> type, int containerId, int storageSlots) {
      super(type, containerId);
      this.storageSlots = storageSlots;
   }

   /** 玩家背包（3 行）在 inventoryY，快捷栏在 hotbarY。 */
   protected void addPlayerSlots(Inventory playerInventory, int inventoryY, int hotbarY) {
      for (int row = 0; row < 3; row++) {
         for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, inventoryY + row * 18));
         }
      }
      for (int col = 0; col < 9; col++) {
         m_38897_(new Slot(playerInventory, col, 8 + col * 18, hotbarY));
      }
   }

   @Override
   public ItemStack m_7648_(Player player, int index) {
      Slot slot = this.f_38839_.get(index);
      if (!slot.m_6657_()) {
         return ItemStack.f_41583_;
      }
      ItemStack stack = slot.m_7993_();
      ItemStack original = stack.m_41777_();

      // Storage to player (hotbar end first), player to storage; storage slots may refuse a stack.
      boolean moved = index < storageSlots
            ? m_38903_(stack, storageSlots, this.f_38839_.size(), true)
            : m_38903_(stack, 0, storageSlots, false);
      if (!moved) {
         return ItemStack.f_41583_;
      }

      if (stack.m_41619_()) {
         slot.m_5852_(ItemStack.f_41583_);
      } else {
         slot.m_6654_();
      }
      return original;
   }
}
