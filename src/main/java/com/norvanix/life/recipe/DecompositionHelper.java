/*
 * Finds crafting recipes that have exactly one used ingredient and whose output stack holds more
 * than one item. Each one is collected as a DecompositionEntry of that ingredient and its output.
 * isDecompositionRecipe does the filtering, and getAllDecompositionRecipes applies it to every
 * recipe in the RecipeManager and then pulls the single ingredient out again.
 */
package com.norvanix.life.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * 分解配方扫描工具
 *
 * <p>扫描游戏中所有合成配方，
 * 找出"1 个输入 → 大于 1 个产物"的分解配方。</p>
 */
public class DecompositionHelper {

    /**
     * 分解配方条目
     * @param source  分解所需的输入
     * @param result  分解后的产物（大于 1 个）
     */
    public record DecompositionEntry(
            Ingredient source,
            ItemStack result
    ) {}

    /**
     * 判断一个 CraftingRecipe 是否为分解配方
     *
     * <ul>
     *   <li>合成配方</li>
     *   <li>仅 1 个非空输入</li>
     *   <li>产物数量 > 1</li>
     * </ul>
     */
    public static boolean isDecompositionRecipe(Recipe<?> recipe) {
        if (!(recipe instanceof CraftingRecipe craftingRecipe)) return false;

        // 检查输入：有多少个非空输入
        NonNullList<Ingredient> ingredients = craftingRecipe.m_7527_();
        int nonEmptyCount = 0;
        // The loop exits as soon as a second used ingredient appears. A list with no used
        // ingredients falls through to the check below and fails there.
        for (Ingredient ing : ingredients) {
            if (!ing.m_43947_()) {
                nonEmptyCount++;
                if (nonEmptyCount > 1) return false;
            }
        }
        if (nonEmptyCount != 1) return false;

        // 产物必须大于 1 个
        ItemStack result = craftingRecipe.m_8043_(null);
        // The output must be non-empty and its m_41613_ must exceed 1. An output of 4 passes,
        // while an output of 1 is rejected.
        return !result.m_41619_() && result.m_41613_() > 1;
    }

    /**
     * 扫描所有原版配方，返回分解配方查找表
     *
     * @param manager RecipeManager 实例
     * @return 分解配方列表
     */
    public static List<DecompositionEntry> getAllDecompositionRecipes(
            RecipeManager manager) {

        List<DecompositionEntry> result = new ArrayList<>();

        for (Recipe<?> recipe : manager.m_44051_()) {
            if (!isDecompositionRecipe(recipe)) continue;

            CraftingRecipe craftingRecipe = (CraftingRecipe) recipe;
            NonNullList<Ingredient> ingredients = craftingRecipe.m_7527_();

            // 提取那个唯一的非空输入
            Ingredient source = null;
            // Because the filter above allows exactly one used ingredient, the first one found is
            // the only one, so source is set whenever this point is reached.
            for (Ingredient ing : ingredients) {
                if (!ing.m_43947_()) {
                    source = ing;
                    break;
                }
            }

            if (source == null || source.m_43947_()) continue;

            result.add(new DecompositionEntry(
                    source,
                    craftingRecipe.m_8043_(null).m_41777_()
            ));
        }

        return result;
    }
}
