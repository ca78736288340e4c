// Stand-in for net.minecraft.world.item.enchantment.EnchantmentCategory.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    /**
     * Vanilla has many more categories, each with an item check.
     */
    WEAPON
}
