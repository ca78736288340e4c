/*
 * Follows the lycoris flower from item to world: it is placed from its BlockItem onto stone, put
 * into an empty pot by right-clicking the pot, and broken through Drops. One test walks this whole
 * path. The after-each hook clears the flower, the block under it and the pot.
 */
package com.norvanix.life.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 26: the lycoris flower and its potted form. */
class LycorisTest {
    private static final BlockPos FLOWER = new BlockPos(5300, 64, 0);
    private static final BlockPos POT = new BlockPos(5302, 64, 0);

    @AfterEach
    void reset() {
        ServerLevel level = TestGame.game().server.m_129783_();
        for (BlockPos pos : new BlockPos[] {FLOWER, FLOWER.m_7495_(), POT}) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        TestGame.player();
    }

    private static BlockHitResult hit(BlockPos pos) {
        // The hit names the top face of pos, with its point at the middle of that face, one block
        // above pos's base.
        return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
    }

    @Test
    void lycorisIsPlacedFromItsItemAndPottedInAnEmptyPot() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        level.m_7731_(FLOWER.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(POT, Blocks.f_50276_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LYCORIS.get(), 2));

        ((BlockItem) ModItems.LYCORIS.get()).m_40576_(
                new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, player.m_21205_(), hit(FLOWER.m_7495_())));
        // Using the item on the top face of the stone under FLOWER puts the flower at FLOWER.
        assertSame(FlowerBlock.LYCORIS.get(), level.m_8055_(FLOWER).m_60734_());

        // right-click the empty pot with the flower
        var pot = level.m_8055_(POT);
        ((FlowerPotBlock) pot.m_60734_()).m_6227_(pot, level, POT, player, InteractionHand.MAIN_HAND, hit(POT));
        assertSame(FlowerBlock.POTTED_LYCORIS.get(), level.m_8055_(POT).m_60734_());
        assertSame(FlowerBlock.LYCORIS.get(), ((FlowerPotBlock) FlowerBlock.POTTED_LYCORIS.get()).m_53560_());
        // The hand was given 2 flowers: one went into the world and one into the pot, so it ends
        // empty.
        assertTrue(player.m_21205_().m_41619_());

        // broken, each drops what its loot table names: the flower, and the pot with the flower
        assertEquals(List.of(ModItems.LYCORIS.get()), Drops.of(FLOWER));
        // Drops looks only inside the broken block's own box, and FLOWER and POT are two blocks
        // apart on x, so the two calls do not pick up each other's items. List equality also fixes
        // the order: the pot's item comes before the flower.
        assertEquals(List.of(Blocks.f_50276_.m_5456_(), ModItems.LYCORIS.get()), Drops.of(POT));
    }
}
