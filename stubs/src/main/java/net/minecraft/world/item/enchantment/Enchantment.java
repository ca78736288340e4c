// Stand-in for net.minecraft.world.item.enchantment.Enchantment: the slots it works in, and the
// level and cost hooks enchantments override.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.slots = slots;
    }

    /** The slots whose items count for this enchantment. */
    public EquipmentSlot[] slots() { return slots; }

    /** getMaxLevel */
    public int m_6586_() { return 1; }

    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** isTreasureOnly */
    public boolean m_6591_() { return false; }

    /** isTradeable */
    public boolean m_6594_() { return true; }

    /** isDiscoverable */
    public boolean m_6592_() { return true; }

    public enum Rarity {
        RARE
    }
}
