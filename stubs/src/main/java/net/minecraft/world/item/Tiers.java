// Stand-in for net.minecraft.world.item.Tiers: the vanilla tool materials the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    /** Diamond: level 3, 1561 uses, speed 8, +3 damage, enchantability 10. The diamond item is not in
     *  this stand-in, so nothing repairs it. */
    DIAMOND(3, 1561, 8.0F, 3.0F, 10);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_6609_() { return uses; }

    @Override
    public float m_6624_() { return speed; }

    @Override
    public float m_6631_() { return damage; }

    @Override
    public int m_6604_() { return level; }

    @Override
    public int m_6601_() { return enchantmentValue; }

    @Override
    public Ingredient m_6282_() { return Ingredient.f_43901_; }
}
