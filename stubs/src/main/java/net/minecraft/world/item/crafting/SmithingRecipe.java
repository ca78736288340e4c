// Stand-in for net.minecraft.world.item.crafting.SmithingRecipe: template, base and addition in
// slots 0, 1 and 2.
package net.minecraft.world.item.crafting;

public interface SmithingRecipe extends Recipe<net.minecraft.world.Container> {
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.SMITHING; }

    @Override
    default boolean m_8004_(int width, int height) { return width >= 3 && height >= 1; }
}
