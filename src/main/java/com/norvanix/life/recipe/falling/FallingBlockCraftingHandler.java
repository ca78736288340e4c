/*
 * Turns a falling block leaving a server level into an in-world craft with the item entities lying
 * around where it stopped. The recipes tried are those of the falling-block type, plus compression
 * recipes when the block's item name contains "anvil". onFallingBlockLand filters each recipe by
 * block, fall height and a random draw, then hands the nearby items to tryCraft. tryCraft finds
 * the largest whole number of batches and confirms it with enough on copies of the stacks. It then
 * consumes the live stacks and spawns the scaled output. enough and the consuming loop walk
 * entries and entities in the same order, which is why the check predicts the take.
 */
package com.norvanix.life.recipe.falling;

import com.norvanix.life.recipe.CompressionRecipeHelper;
import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 落锤合成事件处理器。
 *
 * 方块离开世界时（下落结束），检查周围是否有符合条件的
 * input ItemEntity，满足则消耗 input、生成 output。
 */
@Mod.EventBusSubscriber(modid = "life")
public class FallingBlockCraftingHandler {

    /**
     * Runs for every entity that leaves a level, but only a falling block on the server side gets
     * past the first two checks, and at most one recipe is crafted per landing.
     */
    @SubscribeEvent
    public static void onFallingBlockLand(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof FallingBlockEntity fallingBlock)) return;

        Level level = event.getLevel();
        // The entity's block position when it leaves is both the centre of the search box and the
        // cell that tryCraft spawns the output above.
        BlockPos center = fallingBlock.m_20183_();
        // Inflating the one-block box at center by 1 sideways and 0.5 up and down gives a 3 by 2
        // by 3 box, reaching half a block above and below the landing cell.
        AABB area = new AABB(center).m_82377_(1.0, 0.5, 1.0);
        // 查询落锤合成配方
        List<FallingBlockRecipe> allRecipes = new ArrayList<>(
                level.m_7465_().m_44013_(ModRecipeTypes.FALLING_BLOCK_RECIPE_TYPE.get()));
        // 铁砧额外加入压缩配方
        if (fallingBlock.m_31980_().m_60734_().m_5456_().toString().contains("anvil")) {
            // Compression recipes are appended after the falling-block ones, so for an anvil a
            // matching falling-block recipe is tried first.
            allRecipes.addAll(CompressionRecipeHelper.getAllCompressionRecipes(level.m_7465_()));
        }

        // Each recipe must pass the block, height and chance filters in turn; the draw is a
        // uniform double in [0, 1), so a chance of 1.0 always passes and 0.25 passes about a
        // quarter of the time.
        for (FallingBlockRecipe recipe : allRecipes) {
            // The block is compared as an item stack of its block's item, so a recipe's
            // falling_block ingredient names that item.
            if (!recipe.getFallingBlock().test(
                    new ItemStack(fallingBlock.m_31980_().m_60734_().m_5456_()))) {
                continue;
            }

            // 最低下落高度检查：落体下落的实际方块数
            int fallenDistance = fallingBlock.m_31978_().m_123342_() - fallingBlock.m_20183_().m_123342_();
            // Example: a fall that started at Y 70 and ended at block Y 64 gives 6, which passes a
            // min_height of 5 but not one of 7.
            if (fallenDistance < recipe.getMinHeight()) continue;

            // 概率检查
            if (level.f_46441_.m_188500_() > recipe.getChance()) continue;

            // 查找落点附近的物品实体
            List<ItemEntity> itemEntities = level.m_45976_(ItemEntity.class, area);

            // A false result has consumed nothing, so the next recipe sees the same items; the
            // first success ends the loop.
            if (tryCraft(level, center, recipe, itemEntities)) {
                break;
            }
        }
    }

    /**
     * 尝试执行一次合成。
     */
    private static boolean tryCraft(Level level, BlockPos center,
                                     FallingBlockRecipe recipe,
                                     List<ItemEntity> itemEntities) {
        // 计算能维持的最大批次数
        int maxBatches = Integer.MAX_VALUE;
        for (var entry : recipe.getInputs()) {
            int available = itemEntities.stream()
                    .filter(ie -> entry.ingredient().test(ie.m_32055_()))
                    .mapToInt(ie -> ie.m_32055_().m_41613_())
                    .sum();
            // Integer division floors the count: with 9 per batch and nearby matching stacks of 20
            // and 5, available is 25 and batches is 2, and the smallest entry's figure bounds the
            // total.
            int batches = available / entry.count();
            if (batches < maxBatches) {
                maxBatches = batches;
            }
        }
        // Entries whose ingredients match the same stacks share them: fewer batches while the
        // take below would come up short for a later entry.
        while (maxBatches > 0 && !enough(recipe, itemEntities, maxBatches)) maxBatches--;
        // Zero here means some entry cannot fill a single batch; the method returns before any
        // live stack is touched.
        if (maxBatches <= 0) return false;

        // 消耗输入
        for (var entry : recipe.getInputs()) {
            // Walks the entities in the same order as enough, which has already shown that this
            // take completes, so remaining reaches zero; stacks shrink in place, and an entity
            // whose stack empties is discarded.
            int remaining = entry.count() * maxBatches;
            Iterator<ItemEntity> it = itemEntities.iterator();
            while (it.hasNext() && remaining > 0) {
                ItemEntity ie = it.next();
                ItemStack stack = ie.m_32055_();
                if (entry.ingredient().test(stack)) {
                    int take = Math.min(stack.m_41613_(), remaining);
                    stack.m_41774_(take);
                    remaining -= take;
                    if (stack.m_41619_()) {
                        ie.m_146870_();
                    }
                }
            }
        }

        // 生成输出
        ItemStack outputCopy = recipe.getOutput().m_41777_();
        // Example: an output of 1 per batch and 70 batches gives a count of 70, which the loop
        // below spawns as stacks of 64 and 6 when the max stack size is 64.
        outputCopy.m_41764_(outputCopy.m_41613_() * maxBatches);
        // Spawned at the centre of the landing cell, 1.3 above its base, in stacks of at most the
        // item's max stack size.
        while (!outputCopy.m_41619_()) {
            ItemEntity result = new ItemEntity(level,
                    center.m_123341_() + 0.5, center.m_123342_() + 1.3, center.m_123343_() + 0.5,
                    outputCopy.m_41620_(outputCopy.m_41741_()));
            // A pickup delay of zero lets the result be collected at once.
            result.m_32010_(0);
            level.m_7967_(result);
        }

        return true;
    }

    /** Whether the take below, on copies of the stacks, finds every entry's count times batches. */
    private static boolean enough(FallingBlockRecipe recipe, List<ItemEntity> itemEntities, int batches) {
        // Copies keep this trial from shrinking the live stacks, while keeping the list order that
        // the consuming loop in tryCraft uses.
        List<ItemStack> copies = itemEntities.stream().map(ie -> ie.m_32055_().m_41777_()).toList();
        for (var entry : recipe.getInputs()) {
            int remaining = entry.count() * batches;
            for (ItemStack stack : copies) {
                if (remaining > 0 && entry.ingredient().test(stack)) {
                    int take = Math.min(stack.m_41613_(), remaining);
                    stack.m_41774_(take);
                    remaining -= take;
                }
            }
            // One short entry rejects this batch count, and tryCraft then tries one fewer.
            if (remaining > 0) return false;
        }
        return true;
    }
}
