/*
 * Checks jukebox crafting. Each test writes its own recipes and reloads the pack. The jukebox
 * helper places a jukebox holding the bamboo tube as its record and moves the player 10 blocks
 * away along z. The test then drops items nearby and advances ticks. Crafting fires once the
 * recipe's vibration ticks have passed and takes inputs in whole batches from within the radius.
 * When a recipe inherits decomposition, it can also split an item back into the ingredients of its
 * crafting recipe.
 */
package com.norvanix.life.recipe;

import static com.norvanix.life.recipe.RecipePack.count;
import static com.norvanix.life.recipe.RecipePack.drop;
import static com.norvanix.life.recipe.RecipePack.level;
import static com.norvanix.life.recipe.RecipePack.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.TestGame;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 30: a jukebox playing a record crafts the items around it, or decomposes them by crafting recipes. */
class JukeboxCraftingTest {
    private static final RecipePack PACK = new RecipePack("j6_jukebox");
    private static final BlockPos AREA = new BlockPos(6100, 64, 0);

    @AfterEach
    void clear() {
        // Clearing within 12 of AREA covers the three jukebox spots, at z offsets -6, 0 and 6.
        RecipePack.clear(AREA, 12);
        TestGame.player();
    }

    @AfterAll
    static void unpack() {
        PACK.remove();
    }

    /** A jukebox at pos holding the record, with the player standing by it. */
    private static void jukebox(BlockPos pos) {
        level().m_7731_(pos, Blocks.f_50131_.m_49966_(), 3);
        ((JukeboxBlockEntity) level().m_7702_(pos)).m_6836_(0, new ItemStack(ModItems.BAMBOO_TUBE.get()));
        TestGame.player().m_6034_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 10.5);
    }

    @Test
    void jukeboxCraftsItemsInRangeAfterItsVibrationTicks() {
        PACK.put("song", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},"
                + "'inputs':[{'ingredient':{'item':'life:purpurite_gem'},'count':3}],'output':{'item':'minecraft:nether_star'},"
                + "'bonus_output':{'item':'minecraft:emerald','chance':1.0},'radius':3,'vibration_ticks':40}").reload();
        Item gem = ModItems.PURPURITE_GEM.get();
        jukebox(AREA);
        drop(AREA.m_7918_(1, 0, 0), gem, 4);
        drop(AREA.m_7918_(0, 0, 2), gem, 3);
        drop(AREA.m_7918_(8, 0, 0), gem, 9); // out of the radius

        ticks(20); // one scan: 20 of 40 ticks
        assertEquals(0, count(AREA, 2, Items.f_42686_));
        ticks(20);

        // 7 gems in range / 3 = 2 batches; the bonus rolls once per batch.
        assertEquals(2, count(AREA, 3, Items.f_42686_));
        assertEquals(2, count(AREA, 3, Items.f_42616_));
        // Two batches use 6 of the 7 gems in range, so 1 gem remains near the jukebox.
        assertEquals(1, count(AREA, 3, gem));
        // Counting within radius 1 around the x+8 pile reads only the out-of-range gems, which
        // must all remain.
        assertEquals(9, count(AREA.m_7918_(8, 0, 0), 1, gem));
    }

    @Test
    void entriesSharingItemsTakeThemInTurnAndOutputsComeInFullStacks() {
        PACK.put("shared", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},'inputs':[{'ingredient':{'item':'minecraft:paper'},"
                + "'count':2},{'ingredient':{'item':'minecraft:paper'}}],'output':{'item':'minecraft:honey_bottle','count':2},"
                + "'bonus_output':{'item':'minecraft:bucket','count':2}}").reload();
        BlockPos pos = AREA.m_7918_(0, 0, -6);
        jukebox(pos);
        drop(pos.m_7918_(1, 0, 0), Items.f_42516_, 30);

        ticks(20);

        // 30 papers make 10 batches of 2 + 1, not 15; 20 bottles and 20 buckets, in stacks of at most 16.
        assertEquals(List.of(4, 16), RecipePack.stacks(pos, 3, Items.f_42787_));
        assertEquals(List.of(4, 16), RecipePack.stacks(pos, 3, Items.f_42446_));
        assertEquals(0, count(pos, 3, Items.f_42516_));
    }

    @Test
    void inheritedDecompositionSplitsOneItemPerVibration() {
        // A normal recipe for the same record, its items missing, leaves the decomposition's progress alone.
        PACK.put("song", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},'inherit_decomposition':true}")
                .put("song_unmet", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},"
                        + "'inputs':[{'ingredient':{'item':'minecraft:conduit'}}],'output':{'item':'minecraft:emerald'}}")
                .put("block_to_gems", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'life:purpurite_block'}],"
                        + "'result':{'item':'life:purpurite_gem','count':9}}").reload();
        Item block = ModBlocks.PURPURITE_BLOCK.get().m_5456_();
        BlockPos pos = AREA.m_7918_(0, 0, 6);
        jukebox(pos);
        drop(pos.m_7918_(1, 0, 0), block, 2);

        ticks(40); // the default 40 vibration ticks

        // Two blocks lie in range, but one vibration period splits only one of them, giving 9
        // gems.
        assertEquals(1, count(pos, 3, block));
        assertEquals(9, count(pos, 3, ModItems.PURPURITE_GEM.get()));
    }
}
