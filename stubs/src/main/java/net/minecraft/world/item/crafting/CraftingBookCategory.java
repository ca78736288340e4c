// Stand-in for net.minecraft.world.item.crafting.CraftingBookCategory (recipe-book tab; not kept by recipes here).
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    MISC
}
