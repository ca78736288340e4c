// Stand-in for net.minecraft.server.ReloadableServerResources: the managers one data (re)load fills.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipeManager = new RecipeManager();

    /** getRecipeManager */
    public RecipeManager m_206887_() { return recipeManager; }
}
