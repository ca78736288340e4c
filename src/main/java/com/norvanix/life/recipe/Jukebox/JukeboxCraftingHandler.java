/*
 * Turns jukeboxes that hold a record into crafting stations for JukeboxRecipe, driven by level
 * ticks. Every SCAN_INTERVAL ticks it walks the chunks around each player and, for each jukebox,
 * tries the normal recipes first and the decomposition recipes second. Progress lives in the
 * shared static PROGRESS map, keyed by dimension and position. Each scan adds SCAN_INTERVAL to it,
 * and it is compared with the recipe's vibration ticks. On completion, craftBatch consumes dropped
 * item entities within the recipe radius and spawns outputs, while handleDecomposition turns one
 * dropped item into the result from DecompositionHelper.
 */
package com.norvanix.life.recipe.Jukebox;

import com.norvanix.life.recipe.DecompositionHelper;
import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "life")
public class JukeboxCraftingHandler {

    /**
     * Scan period in ticks, and also the amount added to active progress on each scan, so progress
     * moves only in steps of 20; a recipe needing 30 ticks completes on the second matching scan
     * (40 >= 30).
     */
    private static final long SCAN_INTERVAL = 20L;

    /**
     * Keys progress by dimension as well as position, so jukeboxes at the same coordinates in
     * different levels keep separate progress.
     */
    private record ProgressKey(ResourceKey<Level> dimension, BlockPos pos) {}

    /**
     * Shared by the ticks of every level. Entries are removed on completion, on an empty record
     * slot or when nothing matches; a jukebox that leaves every player's range keeps its entry and
     * resumes from it when it is scanned again.
     */
    private static final Map<ProgressKey, CraftingProgress> PROGRESS = new HashMap<>();

    /**
     * Progress of one jukebox toward one recipe; switching to a different recipe (or, for
     * decomposition, to a different target stack) replaces the object and restarts the count at
     * zero.
     */
    private static class CraftingProgress {
        final JukeboxRecipe recipe;
        int ticksPassed;

        // 统一分解食谱字段
        ItemStack decompositionTarget;
        /**
         * Set only by handleDecomposition, when a target is first seen; it stays null for normal
         * recipes.
         */
        ItemStack decompositionResult;

        CraftingProgress(JukeboxRecipe recipe, int ticksPassed) {
            this.recipe = recipe;
            this.ticksPassed = ticksPassed;
            this.decompositionTarget = null;
            this.decompositionResult = null;
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.level.m_5776_()) return;
        if (event.phase != TickEvent.Phase.END) return;

        Level level = event.level;
        // Runs once every SCAN_INTERVAL ticks of the level's counter: with 20, at counter values
        // 0, 20, 40 and so on; all other ticks return here.
        if (level.m_46467_() % SCAN_INTERVAL != 0) return;

        ServerLevel serverLevel = (ServerLevel) level;
        List<JukeboxRecipe> recipes = level.m_7465_().m_44013_(ModRecipeTypes.JUKEBOX_RECIPE_TYPE.get());
        // With no jukebox recipes loaded nothing is scanned, so existing progress entries are
        // neither advanced nor cleared.
        if (recipes.isEmpty()) return;

        // 已处理的方块实体位置（每次扫描每个位置只处理一次）
        Set<BlockPos> processedJukeboxes = new HashSet<>();

        // 遍历所有在线玩家
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // 获取玩家周围7x7区块的实体方块
            LevelChunk playerChunk = serverLevel.m_46745_(player.m_20183_());
            // A radius of 3 gives chunk offsets from -3 to 3, a 7x7 area around the player's
            // chunk; where nearby players' areas overlap, processedJukeboxes keeps each position
            // from being handled twice.
            int chunkRadius = 3; // 可以调整范围
            for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
                for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                    int chunkX = playerChunk.m_7697_().f_45578_ + dx;
                    int chunkZ = playerChunk.m_7697_().f_45579_ + dz;
                    LevelChunk chunk = serverLevel.m_7726_().m_7131_(chunkX, chunkZ);
                    if (chunk == null) continue; // 区块未加载

                    for (BlockPos pos : chunk.m_5928_()) {
                        if (!processedJukeboxes.add(pos)) continue; // 已处理过

                        BlockEntity be = chunk.m_7702_(pos);
                        if (!(be instanceof JukeboxBlockEntity jukebox)) continue;

                        // Slot 0 is read as the record; an empty slot drops any progress for this
                        // jukebox.
                        ItemStack record = jukebox.m_8020_(0);
                        ProgressKey key = new ProgressKey(level.m_46472_(), pos);

                        if (record.m_41619_()) {
                            PROGRESS.remove(key);
                            continue;
                        }

                        // Becomes true only when a recipe actually advances: either a normal
                        // recipe whose ingredients are present, or a decomposition recipe that
                        // found a decomposable item.
                        boolean matched = false;
                        // 优先检查普通配方
                        for (JukeboxRecipe recipe : recipes) {
                            // Decomposition recipes are skipped in this first pass, so a normal
                            // recipe whose ingredients are present wins over them for the same
                            // record.
                            if (recipe.isInheritDecomposition()) continue;
                            if (!recipe.getRecord().test(record)) continue;

                            // The search box is the jukebox's block grown by the recipe radius on
                            // every side; with radius 4 it spans 9 blocks in each direction,
                            // centred on the jukebox.
                            AABB area = new AABB(pos).m_82400_(recipe.getRadius());
                            List<ItemEntity> items = level.m_45976_(ItemEntity.class, area);
                            // When ingredients are missing, this recipe's own progress is
                            // cleared and the next recipe with a matching record is tried.
                            if (!checkIngredients(recipe, items, 1)) {
                                PROGRESS.computeIfPresent(key, (k, p) -> p.recipe == recipe ? null : p);
                                continue;
                            }

                            matched = true;
                            CraftingProgress progress = PROGRESS.get(key);
                            // A missing entry, or one held by another recipe, restarts at zero, so
                            // switching recipes loses earlier progress.
                            if (progress == null || progress.recipe != recipe) {
                                progress = new CraftingProgress(recipe, 0);
                                PROGRESS.put(key, progress);
                            }
                            // Example: with 40 vibration ticks, the first matching scan reaches 20
                            // and waits, and the second reaches 40 and crafts; with the normal
                            // default of 20, the first matching scan already crafts.
                            progress.ticksPassed += (int) SCAN_INTERVAL;
                            if (progress.ticksPassed >= recipe.getVibrationTicks()) {
                                if (craftBatch(level, pos, recipe, items)) {
                                    // Progress is cleared only after a successful craft; otherwise
                                    // it stays at or above the threshold and the craft is retried
                                    // on the next scan.
                                    PROGRESS.remove(key);
                                }
                            }
                            // Only the first normal recipe whose record and ingredients match is
                            // processed in each scan.
                            break;
                        }

                        // 如果普通配方未匹配，检查分解配方
                        if (!matched) {
                            // Tried in list order; the first recipe for which handleDecomposition
                            // returns true stops the loop, even when it only advanced progress.
                            for (JukeboxRecipe recipe : recipes) {
                                if (!recipe.isInheritDecomposition()) continue;
                                if (!recipe.getRecord().test(record)) continue;

                                if (handleDecomposition(level, pos, jukebox, recipe, key)) {
                                    matched = true;
                                    break;
                                }
                            }
                        }

                        if (!matched) {
                            // Nothing advanced in this scan, so any partial progress is dropped
                            // and must start over.
                            PROGRESS.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks as target the first item entity within the radius whose stack matches any
     * decomposition source, and advances it. Returns true once such an item is found, whether or
     * not it completed. Progress restarts when the recipe changes or the stack differs under
     * ItemStack.m_41656_. On completion, one copy of the stored result spawns at the jukebox's
     * centre, one block up.
     */
    private static boolean handleDecomposition(Level level, BlockPos pos, JukeboxBlockEntity jukebox,
                                               JukeboxRecipe recipe, ProgressKey key) {
        AABB area = new AABB(pos).m_82400_(recipe.getRadius());
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, area);
        // With no items nearby, progress is cleared, and returning false lets the caller try the
        // next decomposition recipe.
        if (items.isEmpty()) {
            PROGRESS.remove(key);
            return false;
        }

        List<DecompositionHelper.DecompositionEntry> decompositions = DecompositionHelper.getAllDecompositionRecipes(level.m_7465_());
        // With no decomposition recipes at all, this returns false without touching PROGRESS; the
        // caller clears the entry when nothing matched.
        if (decompositions.isEmpty()) return false;

        // Entities are visited in the order the level returned them and entries in helper order,
        // so among several candidates the first pair wins and the others wait for later scans.
        for (ItemEntity itemEntity : items) {
            ItemStack stack = itemEntity.m_32055_();
            if (stack.m_41619_()) continue;

            for (DecompositionHelper.DecompositionEntry entry : decompositions) {
                if (!entry.source().test(stack)) continue;

                CraftingProgress progress = PROGRESS.get(key);
                // Progress from a normal recipe fails the recipe check first, so its null target
                // never reaches m_41656_.
                if (progress == null || progress.recipe != recipe ||
                        !ItemStack.m_41656_(progress.decompositionTarget, stack)) {
                    progress = new CraftingProgress(recipe, 0);
                    progress.decompositionTarget = stack.m_41777_();
                    progress.decompositionResult = entry.result().m_41777_();
                    PROGRESS.put(key, progress);
                }

                progress.ticksPassed += (int) SCAN_INTERVAL;
                if (progress.ticksPassed >= recipe.getVibrationTicks()) {
                    // Only one item is consumed per completion, even from a larger stack;
                    // m_146870_ is called on the entity once its stack is empty.
                    stack.m_41774_(1);
                    if (stack.m_41619_()) itemEntity.m_146870_();

                    // Copied again so the spawned entity never shares the stack stored in
                    // progress.
                    ItemStack result = progress.decompositionResult.m_41777_();
                    ItemEntity resultEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, result);
                    resultEntity.m_32010_(0);
                    level.m_7967_(resultEntity);

                    // Clearing after each completion gives the next item, even one from the same
                    // stack, a fresh countdown.
                    PROGRESS.remove(key);
                }
                // True for any matched item, also while it is still counting, which keeps the
                // caller from clearing progress.
                return true;
            }
        }

        // Items are present but none is decomposable, so progress is cleared and the caller moves
        // on.
        PROGRESS.remove(key);
        return false;
    }

    /**
     * 检查物品实体列表是否满足配方所有原料要求 batches 份（不消耗物品）
     */
    private static boolean checkIngredients(JukeboxRecipe recipe, List<ItemEntity> items, int batches) {
        // 创建临时堆叠列表用于模拟消耗
        List<ItemStack> tempStacks = items.stream()
                .map(ie -> ie.m_32055_().m_41777_())
                .collect(Collectors.toCollection(ArrayList::new));

        // Entries draw from one shared list of copies in recipe order, so stacks used by an
        // earlier entry are gone for a later one. Example: one entry needs 3 of A and another
        // needs 2 of B, both matching iron, with 4 iron nearby; the first takes 3, the second
        // finds 1, and the check fails.
        for (JukeboxRecipe.InputEntry entry : recipe.getInputs()) {
            // batches scales every count, so craftBatch can test a whole multiple of the recipe at
            // once; a recipe with no inputs passes.
            int required = entry.count() * batches;
            int gathered = 0;
            Iterator<ItemStack> it = tempStacks.iterator();
            while (it.hasNext() && gathered < required) {
                ItemStack stack = it.next();
                if (entry.ingredient().test(stack)) {
                    int take = Math.min(stack.m_41613_(), required - gathered);
                    stack.m_41774_(take);
                    gathered += take;
                    if (stack.m_41619_()) {
                        // Removing emptied copies keeps later entries from scanning them again.
                        it.remove();
                    }
                }
            }
            if (gathered < required) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按最大可执行批次进行合成：消耗物品并产出结果
     */
    private static boolean craftBatch(Level level, BlockPos pos, JukeboxRecipe recipe, List<ItemEntity> items) {
        // 计算最大可执行批次（基于实际物品）
        int maxBatches = Integer.MAX_VALUE;
        // Each entry gives an upper bound from its own total alone, for example 7 matching items
        // with a count of 3 give 2 batches; the smallest bound over all entries is kept.
        for (JukeboxRecipe.InputEntry entry : recipe.getInputs()) {
            int available = items.stream()
                    .filter(ie -> entry.ingredient().test(ie.m_32055_()))
                    .mapToInt(ie -> ie.m_32055_().m_41613_())
                    .sum();
            int batches = available / entry.count();
            if (batches < maxBatches) {
                maxBatches = batches;
            }
        }
        // Entries whose ingredients match the same stacks share them: fewer batches while the
        // take below would come up short for a later entry.
        while (maxBatches > 0 && !checkIngredients(recipe, items, maxBatches)) maxBatches--;
        // With no batch possible, nothing is consumed or spawned, and the caller keeps the
        // progress.
        if (maxBatches <= 0) return false;

        // 实际消耗物品
        for (JukeboxRecipe.InputEntry entry : recipe.getInputs()) {
            // Consumption follows the same entry and item order as the check that just passed, but
            // shrinks the live stacks instead of copies.
            int remaining = entry.count() * maxBatches;
            Iterator<ItemEntity> it = items.iterator();
            while (it.hasNext() && remaining > 0) {
                ItemEntity entity = it.next();
                ItemStack stack = entity.m_32055_();
                if (entry.ingredient().test(stack)) {
                    int take = Math.min(stack.m_41613_(), remaining);
                    stack.m_41774_(take);
                    remaining -= take;
                    if (stack.m_41619_()) {
                        entity.m_146870_(); // 清空实体
                    }
                }
            }
        }

        // 生成主产物（数量 = 单份产物 * 批次）
        ItemStack outputCopy = recipe.getOutput().m_41777_();
        // One output of 3 with 2 batches yields 6, spawned in stacks of at most the max stack size.
        outputCopy.m_41764_(outputCopy.m_41613_() * maxBatches);
        while (!outputCopy.m_41619_()) {
            ItemEntity result = new ItemEntity(level,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                    outputCopy.m_41620_(outputCopy.m_41741_()));
            result.m_32010_(0);
            level.m_7967_(result);
        }

        // 生成额外产物（每个批次独立判定概率）
        if (recipe.getBonusOutput() != null) {
            int bonusCount = 0;
            for (int i = 0; i < maxBatches; i++) {
                // Each batch draws once from f_46441_.m_188500_ and succeeds when the draw is
                // below the chance; with 3 successes and a bonus stack of 2, 6 bonus items spawn.
                if (level.f_46441_.m_188500_() < recipe.getBonusChance()) {
                    bonusCount++;
                }
            }
            if (bonusCount > 0) {
                ItemStack bonus = recipe.getBonusOutput().m_41777_();
                bonus.m_41764_(bonus.m_41613_() * bonusCount);
                // The bonus spawns 0.2 higher than the main output, in stacks of at most the max
                // stack size too.
                while (!bonus.m_41619_()) {
                    ItemEntity bonusEntity = new ItemEntity(level,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5,
                            bonus.m_41620_(bonus.m_41741_()));
                    bonusEntity.m_32010_(0);
                    level.m_7967_(bonusEntity);
                }
            }
        }

        // True once at least one batch has been consumed and spawned, which lets the caller clear
        // progress.
        return true;
    }
}
