// Stand-in for net.minecraft.world.item.crafting.BlastingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike vanilla, no group or cooking category.
     */
    public BlastingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        super(RecipeType.BLASTING, RecipeSerializer.BLASTING_RECIPE, id, ingredient, result);
    }
}
