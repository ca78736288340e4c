// Stand-in for net.minecraft.world.item.crafting.RecipeType: a recipe kind named by its id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = register("crafting");
    /** SMELTING */
    RecipeType<SmeltingRecipe> f_44108_ = register("smelting");
    RecipeType<BlastingRecipe> BLASTING = register("blasting");
    RecipeType<SmokingRecipe> SMOKING = register("smoking");
    RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = register("campfire_cooking");
    RecipeType<StonecutterRecipe> STONECUTTING = register("stonecutting");
    RecipeType<SmithingRecipe> SMITHING = register("smithing");

    private static <T extends Recipe<?>> RecipeType<T> register(String id) {
        return BuiltInRegistries.RECIPE_TYPE.register(new ResourceLocation(id), simple(new ResourceLocation(id)));
    }

    /** Forge simple(id): a type that prints as its id (registered by the caller) */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override
            public String toString() { return name; }
        };
    }
}
