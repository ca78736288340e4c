// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer: reads a recipe from its JSON and
// moves it over the network. The vanilla serializers are registered under their vanilla ids; they
// have no network form here (nothing sends vanilla recipes in this stand-in).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike vanilla, where fromNetwork and toNetwork are abstract and every serializer implements
 * them, this stub gives both a default that throws UnsupportedOperationException.
 */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", ShapedRecipe::fromJson);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", ShapelessRecipe::fromJson);
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", (id, json) -> AbstractCookingRecipe.fromJson(SmeltingRecipe::new, id, json));
    RecipeSerializer<BlastingRecipe> BLASTING_RECIPE = register("blasting", (id, json) -> AbstractCookingRecipe.fromJson(BlastingRecipe::new, id, json));
    RecipeSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking", (id, json) -> AbstractCookingRecipe.fromJson(SmokingRecipe::new, id, json));
    RecipeSerializer<CampfireCookingRecipe> CAMPFIRE_COOKING_RECIPE = register("campfire_cooking", (id, json) -> AbstractCookingRecipe.fromJson(CampfireCookingRecipe::new, id, json));
    RecipeSerializer<StonecutterRecipe> STONECUTTER = register("stonecutting", StonecutterRecipe::fromJson);
    RecipeSerializer<SmithingTransformRecipe> SMITHING_TRANSFORM = register("smithing_transform", SmithingTransformRecipe::fromJson);

    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);

    /** fromNetwork */
    default T m_8005_(ResourceLocation id, FriendlyByteBuf buf) { throw new UnsupportedOperationException("No network form for " + id); }

    /** toNetwork */
    default void m_6178_(FriendlyByteBuf buf, T recipe) { throw new UnsupportedOperationException("No network form for " + recipe.m_6423_()); }

    private static <T extends Recipe<?>> RecipeSerializer<T> register(String id, RecipeSerializer<T> serializer) {
        return BuiltInRegistries.RECIPE_SERIALIZER.register(new ResourceLocation(id), serializer);
    }
}
