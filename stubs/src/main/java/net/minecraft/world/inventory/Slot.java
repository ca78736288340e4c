// Stand-in for net.minecraft.world.inventory.Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** container */
    public final Container f_40218_;
    /** index: the slot's position in its menu, set by addSlot */
    public int f_40219_;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return true; }

    /** getMaxStackSize */
    public int m_6641_() { return f_40218_.m_6893_(); }

    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    /** isActive */
    public boolean m_6659_() { return true; }

    /** isHighlightable */
    public boolean m_280329_() { return true; }
}
