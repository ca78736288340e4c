/*
 * Holds one falling-block craft: an ingredient the falling block's item must match, a list of
 * ingredient and count inputs, an output stack, a chance and a minimum fall height. The recipe is
 * registered with the vanilla recipe system, which loads, syncs and lists it. Matching always
 * returns false, and FallingBlockCraftingHandler reads the getters directly instead. The
 * constructor copies the input list and output stack, and both result methods return fresh copies.
 */
package com.norvanix.life.recipe.falling;

import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * 落锤合成配方实现。
 *
 * 方块落下触发，将落点附近指定物品合成为产物。
 */
public class FallingBlockRecipe implements Recipe<Container> {

    private final ResourceLocation id;
    private final Ingredient fallingBlock;
    private final List<InputEntry> inputs;
    private final ItemStack output;
    private final double chance;
    private final int minHeight;

    /**
     * 输入物品定义。
     */
    public record InputEntry(Ingredient ingredient, int count) {}

    public FallingBlockRecipe(ResourceLocation id, Ingredient fallingBlock,
                              List<InputEntry> inputs, ItemStack output,
                              double chance, int minHeight) {
        this.id = id;
        this.fallingBlock = fallingBlock;
        // List.copyOf makes an unmodifiable copy and throws on a null list or element, so the list
        // that getInputs returns cannot be changed by callers.
        this.inputs = List.copyOf(inputs);
        // Copying detaches the recipe from the stack the serializer built.
        this.output = output.m_41777_();
        this.chance = chance;
        this.minHeight = minHeight;
    }

    // ==================== Recipe<Container> 实现 ====================

    @Override
    public boolean m_5818_(Container container, Level level) {
        // 落锤合成由事件系统直接处理，不通过此方法
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Lists the falling block first and then each input's ingredient in order; counts, chance
        // and height are not carried.
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        ingredients.add(fallingBlock);
        for (InputEntry entry : inputs) {
            ingredients.add(entry.ingredient());
        }
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeTypes.FALLING_BLOCK_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeTypes.FALLING_BLOCK_RECIPE_TYPE.get();
    }

    // ==================== 内部接口 ====================

    public Ingredient getFallingBlock() { return fallingBlock; }
    public List<InputEntry> getInputs() { return inputs; }
    /**
     * Returns the held stack itself, not a copy; tryCraft copies it before changing its count.
     */
    public ItemStack getOutput() { return output; }
    public double getChance() { return chance; }
    public int getMinHeight() { return minHeight; }
}
