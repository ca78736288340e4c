/*
 * Scans crafting recipes for ones whose used ingredients are all the same and number exactly 4 or
 * 9, and turns each one into a FallingBlockRecipe with the same output. getAllCompressionRecipes
 * walks every recipe in the RecipeManager and passes each crafting recipe to detectCompression.
 * detectCompression uses sameIngredient to return the shared Ingredient and its slot count, or
 * null. buildCompressionRecipe then wraps that entry with a fixed three-item work-block
 * ingredient. The generated id keeps the source id's m_135827_ part before the colon and puts
 * life_falling_compress/ in front of its m_135815_ part.
 */
package com.norvanix.life.recipe;

import com.norvanix.life.recipe.falling.FallingBlockRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ItemLike;

/**
 * 压缩配方检测与自动生成工具
 *
 * <p>自动扫描 Minecraft 已有的合成配方，
 * 识别"4 个或 9 个相同物品"的压缩类配方，
 * 并动态生成对应的浮空方块合成配方。</p>
 *
 * <p>支持的配方类型：</p>
 * <ul>
 *   <li>四个相同物品</li>
 *   <li>九个相同物品</li>
 * </ul>
 */
public class CompressionRecipeHelper {

    /**
     * 检测任意配方是否为压缩配方
     *
     * <p>条件：配方为合成配方，所有有效输入都是同一个物品/Tag，且数量为 4 或 9。</p>
     *
     * @param recipe Minecraft 配方实例
     * @return 如果是压缩配方返回对应的 InputEntry，否则返回 null
     */
    public static FallingBlockRecipe.InputEntry detectCompression(Recipe<?> recipe) {
        // Any recipe that is not a CraftingRecipe is rejected before its ingredients are read.
        if (!(recipe instanceof CraftingRecipe craftingRecipe))
            return null;

        NonNullList<Ingredient> ingredients = craftingRecipe.m_7527_();

        // 只处理所有非空输入全同的配方
        Ingredient common = null;
        int totalCount = 0;

        // Ingredients for which m_43947_ is true are skipped. Every other ingredient must match
        // the first one kept, and any mismatch rejects the whole recipe at once. For example, nine
        // equal slots give totalCount 9, while eight equal slots plus one different slot return
        // null at the ninth.
        for (Ingredient ing : ingredients) {
            if (ing.m_43947_())
                continue;

            if (common == null) {
                common = ing;
            } else if (!sameIngredient(common, ing)) {
                return null; // 不同输入
            }
            totalCount++;
        }

        // If every ingredient was skipped, common stays null, so the recipe is rejected before the
        // count test.
        if (common == null || totalCount < 2)
            return null;

        // 必须是 4 个或 9 个输入
        if (totalCount != 4 && totalCount != 9)
            return null;

        // 输出不能为空
        ItemStack output = craftingRecipe.m_8043_(null);
        if (output.m_41619_())
            return null;

        // The entry reuses the first matching Ingredient object, with the number of matching slots
        // as its count.
        return new FallingBlockRecipe.InputEntry(common, totalCount);
    }

    /**
     * 判断两个 Ingredient 是否匹配同一物品
     */
    private static boolean sameIngredient(Ingredient a, Ingredient b) {
        // Arrays are compared position by position, so two ingredients that list the same items in
        // a different order count as different. Two ingredients whose arrays are both empty count
        // as the same.
        ItemStack[] aItems = a.m_43908_();
        ItemStack[] bItems = b.m_43908_();
        if (aItems.length != bItems.length)
            return false;

        for (int i = 0; i < aItems.length; i++) {
            if (!ItemStack.m_41656_(aItems[i], bItems[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用原始 CraftingRecipe 构建一个浮空方块合成配方
     *
     * @param vanillaRecipe 原始合成配方
     * @param input         检测出的输入条目
     * @param id            新配方的 ID
     * @return 构建好的 FallingBlockRecipe
     */
    public static FallingBlockRecipe buildCompressionRecipe(CraftingRecipe vanillaRecipe,
            FallingBlockRecipe.InputEntry input, ResourceLocation id) {
        // The input list holds the single detected entry, and the output stack comes from the
        // source recipe.
        return new FallingBlockRecipe(
                id,
                // 工作方块
                Ingredient.m_43929_(new ItemLike[]{Items.f_42146_, Items.f_42147_, Items.f_42148_}),
                List.of(input),
                vanillaRecipe.m_8043_(null).m_41777_(),
                1.0,
                0
        );
    }

    /**
     * 扫描游戏中所有原版配方，返回自动生成的浮空方块压缩配方列表
     *
     * @param manager RecipeManager 实例
     * @return 生成的压缩配方列表
     */
    public static List<FallingBlockRecipe> getAllCompressionRecipes(
            RecipeManager manager) {

        List<FallingBlockRecipe> result = new ArrayList<>();

        // Non-crafting recipes are skipped here as well as inside detectCompression, because the
        // cast variable craftingRecipe is needed for buildCompressionRecipe.
        for (Recipe<?> recipe : manager.m_44051_()) {
            if (!(recipe instanceof CraftingRecipe craftingRecipe))
                continue;

            FallingBlockRecipe.InputEntry input = detectCompression(recipe);
            if (input == null)
                continue;

            // A source id with parts A and B becomes A:life_falling_compress/B, so each source
            // recipe maps to exactly one generated id.
            ResourceLocation id = new ResourceLocation(
                    recipe.m_6423_().m_135827_() + ":life_falling_compress/" + recipe.m_6423_().m_135815_());

            result.add(buildCompressionRecipe(craftingRecipe, input, id));
        }

        return result;
    }
}
