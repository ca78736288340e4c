// Stand-in for net.minecraft.world.item.crafting.CraftingRecipe: a crafting-grid recipe.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<net.minecraft.world.inventory.CraftingContainer> {
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }
}
