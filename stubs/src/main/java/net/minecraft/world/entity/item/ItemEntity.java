// Stand-in for net.minecraft.world.entity.item.ItemEntity: a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    /** setPickUpDelay: picking up is not modelled */
    public void m_32010_(int ticks) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal on empty only; the real entity also falls, merges and despawns with age.
        if (item.m_41619_()) m_146870_();
    }
}
