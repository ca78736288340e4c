// Stand-in for net.minecraft.world.inventory.CraftingContainer: a crafting grid (3x3 unless told).
package net.minecraft.world.inventory;

public interface CraftingContainer extends net.minecraft.world.Container {
    /** getWidth */
    default int m_39347_() { return 3; }

    /** getHeight */
    default int m_39346_() { return 3; }
}
