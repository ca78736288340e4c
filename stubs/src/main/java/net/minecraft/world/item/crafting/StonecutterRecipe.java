// Stand-in for net.minecraft.world.item.crafting.StonecutterRecipe: one ingredient into a counted result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class StonecutterRecipe extends SingleItemRecipe {
    public StonecutterRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        super(RecipeType.STONECUTTING, RecipeSerializer.STONECUTTER, id, ingredient, result);
    }

    /** "ingredient", "result" (an id) and "count" */
    static StonecutterRecipe fromJson(ResourceLocation id, JsonObject json) {
        ItemStack result = ShapedRecipe.m_151274_(itemJson(GsonHelper.m_13906_(json, "result")));
        // Count defaults to 1 here; vanilla requires it.
        result.m_41764_(GsonHelper.m_13824_(json, "count", 1));
        return new StonecutterRecipe(id, Ingredient.m_43917_(json.get("ingredient")), result);
    }
}
