// Stand-in for net.minecraft.world.item.crafting.CraftingBookCategory.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    /** The category named by a recipe's "category" field, MISC when absent or unknown. */
    static CraftingBookCategory fromJson(com.google.gson.JsonObject json) {
        String name = net.minecraft.util.GsonHelper.m_13851_(json, "category", "misc");
        for (CraftingBookCategory c : values()) if (c.name().equalsIgnoreCase(name)) return c;
        return MISC;
    }
}
