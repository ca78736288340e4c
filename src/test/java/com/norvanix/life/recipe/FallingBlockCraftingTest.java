/*
 * Checks falling-block crafting. Recipes are written into a data pack once, items are dropped at
 * separate x positions, and a block is let fall onto them. The fall helper lays stone, spawns the
 * falling block, ticks 40 times and asserts that the block landed at y 64, so the counts read
 * there afterwards show the result of that landing. Input counts, min_height and chance decide
 * what a landing consumes, and anvils also compress items through the 3x3 shaped and 4-item
 * shapeless crafting recipes.
 */
package com.norvanix.life.recipe;

import static com.norvanix.life.recipe.RecipePack.count;
import static com.norvanix.life.recipe.RecipePack.drop;
import static com.norvanix.life.recipe.RecipePack.level;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 29: falling-block crafting, and anvil compression made from 4- and 9-item crafting recipes. */
class FallingBlockCraftingTest {
    private static final RecipePack PACK = new RecipePack("j6_falling");

    @BeforeAll
    static void pack() {
        // All three falling recipes use the purpurite block. falling_never has chance 0 and no
        // min_height, and falling_shared lists nether stars twice, so one batch of it takes 3.
        PACK.put("falling", "{'type':'life:falling_block_crafting','falling_block':{'item':'life:purpurite_block'},"
                        + "'inputs':[{'ingredient':{'item':'life:green_apple'},'count':2},{'ingredient':{'item':'minecraft:honey_bottle'}}],"
                        + "'output':{'item':'minecraft:emerald'},'min_height':5}")
                .put("falling_never", "{'type':'life:falling_block_crafting','falling_block':{'item':'life:purpurite_block'},"
                        + "'inputs':[{'ingredient':{'item':'minecraft:paper'}}],'output':{'item':'minecraft:emerald'},'chance':0.0}")
                .put("falling_shared", "{'type':'life:falling_block_crafting','falling_block':{'item':'life:purpurite_block'},'inputs':"
                        + "[{'ingredient':{'item':'minecraft:nether_star'},'count':2},{'ingredient':{'item':'minecraft:nether_star'}}],"
                        + "'output':{'item':'minecraft:honey_bottle'}}")
                .put("gem_block", "{'type':'minecraft:crafting_shaped','pattern':['###','###','###'],"
                        + "'key':{'#':{'item':'life:purpurite_gem'}},'result':{'item':'life:purpurite_block'}}")
                .put("apple_jelly", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'life:green_apple'},"
                        + "{'item':'life:green_apple'},{'item':'life:green_apple'},{'item':'life:green_apple'}],'result':{'item':'life:green_jelly'}}")
                .reload();
    }

    @AfterAll
    static void unpack() {
        PACK.remove();
    }

    @AfterEach
    void clear() {
        // A radius of 35 around x 6030 covers every test position, from 6000 to 6065.
        RecipePack.clear(new BlockPos(6030, 64, 0), 35);
    }

    /** Lets the block fall from fromY at x onto the stone at y 63 and ticks until it has landed. */
    private static BlockPos fall(int x, Block block, int fromY) {
        BlockPos pos = new BlockPos(x, 64, 0);
        // Stone goes one block below the landing spot, so the falling block comes to rest at y 64,
        // where the dropped items lie.
        level().m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level().m_7967_(new FallingBlockEntity(level(), x + 0.5, fromY, 0.5, block.m_49966_()));
        // Forty ticks give the fall time to finish for the heights used here, which start at most
        // at y 70.
        RecipePack.ticks(40);
        // Fails early if the block did not settle at pos, so the later counts can't pass without a
        // landing.
        assertEquals(block, level().m_8055_(pos).m_60734_());
        return pos;
    }

    @Test
    void fallingBlockCraftsTheItemsItLandsOnInBatches() {
        BlockPos pos = new BlockPos(6000, 64, 0);
        drop(pos, ModItems.GREEN_APPLE.get(), 5);
        drop(pos, Items.f_42787_, 2);

        // A fall from 70 to 64 covers 6 blocks, which meets min_height 5.
        fall(6000, ModBlocks.PURPURITE_BLOCK.get(), 70);

        // 5 apples / 2 and 2 bottles / 1 give 2 batches: 2 emeralds, one apple left over.
        assertEquals(2, count(pos, 2, Items.f_42616_));
        assertEquals(1, count(pos, 2, ModItems.GREEN_APPLE.get()));
        assertEquals(0, count(pos, 2, Items.f_42787_));
    }

    @Test
    void entriesSharingItemsTakeThemInTurnAndTheOutputComesInFullStacks() {
        BlockPos pos = new BlockPos(6065, 64, 0);
        // Only the shared recipe matches these stars; each batch takes 2 for the first entry and
        // then 1 for the second.
        drop(pos, Items.f_42686_, 60);

        fall(6065, ModBlocks.PURPURITE_BLOCK.get(), 66);

        // 60 stars make 20 batches of 2 + 1, not 30; the 20 bottles come in stacks of at most 16.
        assertEquals(List.of(4, 16), RecipePack.stacks(pos, 2, Items.f_42787_));
        assertEquals(0, count(pos, 2, Items.f_42686_));
    }

    @Test
    void minHeightAndChanceDecideWhetherALandingCrafts() {
        Item apple = ModItems.GREEN_APPLE.get();
        BlockPos low = new BlockPos(6010, 64, 0), high = new BlockPos(6020, 64, 0);
        for (BlockPos pos : new BlockPos[] {low, high}) {
            drop(pos, apple, 2);
            drop(pos, Items.f_42787_, 1);
            // Paper lies on both spots, so the chance-0 recipe has inputs at either height.
            drop(pos, Items.f_42516_, 1);
        }

        fall(6010, ModBlocks.PURPURITE_BLOCK.get(), 68); // fell 4 < min_height 5
        fall(6020, ModBlocks.PURPURITE_BLOCK.get(), 69); // fell 5

        // At the low spot nothing crafts and both apples stay. At the high spot one batch takes
        // both apples and the bottle.
        assertEquals(0, count(low, 2, Items.f_42616_));
        assertEquals(2, count(low, 2, apple));
        assertEquals(1, count(high, 2, Items.f_42616_));
        assertEquals(0, count(high, 2, apple));
        // The paper recipe has chance 0: its roll never passes.
        assertEquals(1, count(low, 2, Items.f_42516_));
        assertEquals(1, count(high, 2, Items.f_42516_));
    }

    @Test
    void anvilsCompressByNineAndFourButOtherBlocksDoNot() {
        Item gem = ModItems.PURPURITE_GEM.get();
        BlockPos nine = new BlockPos(6030, 64, 0), four = new BlockPos(6040, 64, 0), other = new BlockPos(6050, 64, 0);
        BlockPos damaged = new BlockPos(6060, 64, 0);
        // Twenty gems arrive in three drops; the anvil makes 2 blocks from 18 and leaves 2 gems.
        drop(nine, gem, 9);
        drop(nine, gem, 9);
        drop(nine, gem, 2);
        drop(four, ModItems.GREEN_APPLE.get(), 4);
        drop(other, gem, 9);
        drop(damaged, gem, 9);

        fall(6030, Blocks.f_50322_, 66);
        fall(6040, Blocks.f_50323_, 65); // a chipped anvil
        // The purpurite block has falling recipes, but none of them takes gems and it is no anvil,
        // so the 9 gems stay.
        fall(6050, ModBlocks.PURPURITE_BLOCK.get(), 66);
        fall(6060, Blocks.f_50324_, 66); // a damaged anvil

        assertEquals(2, count(nine, 2, ModBlocks.PURPURITE_BLOCK.get().m_5456_()));
        assertEquals(2, count(nine, 2, gem));
        // Four apples pass through the shapeless recipe and give one green jelly, counted as the
        // jelly's block item.
        assertEquals(1, count(four, 2, ModBlocks.GREEN_JELLY_ITEM.get()));
        assertEquals(0, count(four, 2, ModItems.GREEN_APPLE.get()));
        assertEquals(9, count(other, 2, gem));
        // Even the damaged anvil compresses: its 9 gems make exactly one block.
        assertEquals(1, count(damaged, 2, ModBlocks.PURPURITE_BLOCK.get().m_5456_()));
    }
}
