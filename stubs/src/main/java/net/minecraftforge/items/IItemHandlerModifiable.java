// Stand-in for net.minecraftforge.items.IItemHandlerModifiable.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);

    // The stand-in's handlers (ItemStackHandler, InvWrapper) share these over get/setStackInSlot.

    @Override
    default ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // Forge's IItemHandlerModifiable has no default insertItem, extractItem, getSlotLimit or
        // isItemValid; in this stub every implementing class inherits these bodies unless it
        // overrides them.
        if (stack.m_41619_() || !isItemValid(slot, stack)) {
            return stack;
        }
        ItemStack existing = getStackInSlot(slot);
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(stack, existing)) {
                return stack;
            }
            limit -= existing.m_41613_();
        }
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.m_41613_());
        if (!simulate) {
            ItemStack put = stack.m_41777_();
            put.m_41764_(existing.m_41619_() ? moved : existing.m_41613_() + moved);
            setStackInSlot(slot, put);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(moved);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    @Override
    default ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = getStackInSlot(slot);
        if (amount <= 0 || existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
        ItemStack out = existing.m_41777_();
        out.m_41764_(taken);
        if (!simulate) {
            ItemStack left = existing.m_41777_();
            left.m_41774_(taken);
            setStackInSlot(slot, left.m_41619_() ? ItemStack.f_41583_ : left);
        }
        return out;
    }

    @Override
    default int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    default boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
