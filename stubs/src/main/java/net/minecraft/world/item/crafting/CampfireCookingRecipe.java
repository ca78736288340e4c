// Stand-in for net.minecraft.world.item.crafting.CampfireCookingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike vanilla, no group or cooking category.
     */
    public CampfireCookingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        super(RecipeType.CAMPFIRE_COOKING, RecipeSerializer.CAMPFIRE_COOKING_RECIPE, id, ingredient, result);
    }
}
