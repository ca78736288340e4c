// Stand-in for net.minecraft.world.item.crafting.AbstractCookingRecipe: one ingredient cooked into a
// result (experience and cooking time are read by nothing here, so not kept).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractCookingRecipe extends SingleItemRecipe {
    protected AbstractCookingRecipe(RecipeType<?> type, RecipeSerializer<?> serializer, ResourceLocation id,
                                    Ingredient ingredient, ItemStack result) {
        super(type, serializer, id, ingredient, result);
    }

    interface Factory<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, Ingredient ingredient, ItemStack result);
    }

    /** "ingredient" and "result" (an id, or an object with count) */
    static <T extends AbstractCookingRecipe> T fromJson(Factory<T> factory, ResourceLocation id, JsonObject json) {
        ItemStack result = ShapedRecipe.m_151274_(json.get("result").isJsonObject()
                ? json.getAsJsonObject("result") : itemJson(GsonHelper.m_13906_(json, "result")));
        return factory.create(id, Ingredient.m_43917_(json.get("ingredient")), result);
    }
}
