// Stand-in for net.minecraft.world.item.crafting.SmokingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    /**
     * Vanilla's constructor also takes group, category, experience and cooking time.
     */
    public SmokingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        super(RecipeType.SMOKING, RecipeSerializer.SMOKING_RECIPE, id, ingredient, result);
    }
}
