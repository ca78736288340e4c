/*
 * Tests the green jelly block in two ways. The player is landed on it through land, which replays
 * the game's landing steps, and its item is used from set positions and view angles. The bounce,
 * the sneaking fall damage, the loot drop and the choice between placing and eating are each
 * checked against fixed numbers. Every test builds on JELLY, CEILING and the blocks under them,
 * which the after-each hook resets together with the player's sneaking, food and pitch.
 */
package com.norvanix.life.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 24: the green jelly block and its item. */
class GreenJellyTest {
    private static final BlockPos JELLY = new BlockPos(5000, 64, 0);
    private static final BlockPos CEILING = new BlockPos(5000, 67, 1);

    /**
     * Each position a test may have filled is overwritten, and the sneak flag, food level and
     * pitch that tests change are put back, so these changes do not carry into the next test.
     */
    @AfterEach
    void reset() {
        ServerLevel level = TestGame.game().server.m_129783_();
        level.m_7731_(JELLY, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(JELLY.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(CEILING, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(CEILING.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
        ServerPlayer player = TestGame.player();
        player.m_20260_(false);
        player.foodLevel = 20;
        player.m_146926_(0);
    }

    /** What the game's Entity.move does when a falling entity lands on the block at pos. */
    private static void land(Entity entity, BlockPos pos, float fallDistance, Vec3 motion) {
        ServerLevel level = (ServerLevel) entity.m_9236_();
        // The state is read before the entity is moved, so both hooks below are called on the
        // block that stood at pos.
        BlockState state = level.m_8055_(pos);
        // Puts the entity centred over the block, 0.875 above its base. Its motion and on-ground
        // flag are set before the hooks run, since the bounce is worked out from that motion.
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.875, pos.m_123343_() + 0.5);
        entity.m_20256_(motion);
        entity.m_6853_(true);
        state.m_60734_().m_142072_(level, state, pos, entity, fallDistance);
        // The first hook receives the fall distance, and that is where fall damage arises. Zeroing
        // the distance before the second hook keeps the same order as the game's landing.
        entity.fallDistance = 0;
        state.m_60734_().m_5548_(level, entity);
    }

    @Test
    void landingBouncesWithoutFallDamage() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        level.m_7731_(JELLY, ModBlocks.GREEN_JELLY.get().m_49966_(), 3);

        land(player, JELLY, 12.0F, new Vec3(0.2, -1.5, -0.1));

        // Full health after a fall of 12.0 shows that the jelly cancelled the damage. The vertical
        // motion of -1.5 becomes an upward 0.95, while x and z are kept.
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(new Vec3(0.2, 0.95, -0.1), player.m_20184_());
        // on blue ice the bounce is higher
        level.m_7731_(JELLY.m_7495_(), Blocks.f_50568_.m_49966_(), 3);
        // This is the same fall onto the same jelly, so the block under it is the only difference
        // from the first landing.
        land(player, JELLY, 12.0F, new Vec3(0, -1.5, 0));
        // The bounce becomes 1.39 instead of 0.95, compared with a tolerance because the value is
        // a double.
        assertEquals(1.39, player.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void sneakingCancelsTheBounceAndTakesFallDamage() {
        ServerPlayer player = TestGame.player();
        player.serverLevel().m_7731_(JELLY, ModBlocks.GREEN_JELLY.get().m_49966_(), 3);
        player.m_20260_(true);

        land(player, JELLY, 12.0F, new Vec3(0.2, -1.5, 0));

        // In the game, fall damage is the distance less 3, so the fall of 12.0 costs 9.0 health
        // once sneaking stops the jelly from taking it.
        assertEquals(player.m_21233_() - 9.0F, player.m_21223_());
        // Sneaking also zeroes the vertical motion instead of reversing it, while the horizontal
        // 0.2 is kept.
        assertEquals(new Vec3(0.2, 0, 0), player.m_20184_());
    }

    @Test
    void brokenJellyDropsWhatItsLootTableNames() {
        TestGame.game().server.m_129783_().m_7731_(JELLY, ModBlocks.GREEN_JELLY.get().m_49966_(), 3);
        assertEquals(List.of(ModBlocks.GREEN_JELLY_ITEM.get()), Drops.of(JELLY));
    }

    @Test
    void itemPlacesOnABlockAndIsEatenOtherwise() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        level.m_7731_(JELLY.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        // The eye sits at about y 66.62 (65 plus the standing eye height of 1.62). Looking 60
        // degrees down to the north, the view drops 2.62 over about 1.51 blocks and meets the
        // stone's top at z of about 0.29, inside the stone's column, so the jelly belongs at
        // JELLY.
        player.m_6034_(5000.5, 65, 1.8);
        player.m_146922_(180); // facing north
        player.m_146926_(60); // looking down at the stone
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.GREEN_JELLY_ITEM.get(), 2));

        var placed = player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);

        assertTrue(placed.m_19089_().m_19077_());
        BlockState state = level.m_8055_(JELLY);
        assertSame(ModBlocks.GREEN_JELLY.get(), state.m_60734_());
        // SOUTH is opposite the player's north-facing yaw, so the placed jelly faces back toward
        // the player.
        assertEquals(Direction.SOUTH, state.m_61143_(GreenJellyBlock.FACING));
        // One of the two items is used up by the placement.
        assertEquals(1, player.m_21205_().m_41613_());

        // aimed at a ceiling just above, the jelly would go into the player's head: a hungry player eats it
        level.m_7731_(CEILING, Blocks.f_50069_.m_49966_(), 3);
        // Looking straight up from z 1.8, the view meets the ceiling at (5000, 67, 1). The space
        // under it, (5000, 66, 1), holds the player's eyes at about y 66.62.
        player.m_146926_(-90);
        player.foodLevel = 10;
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        // The use starts eating instead of placing, which is confirmed on the player before any
        // ticks run.
        assertTrue(player.m_6117_());
        for (int i = 0; i < 32; i++) {
            TestGame.game().server.tick();
        }
        // After 32 ticks the last item is gone, both effects are on, and food has risen from 10 to
        // 11.
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(player.m_21023_(MobEffects.f_19613_) && player.m_21023_(MobEffects.f_19604_));
        assertEquals(11, player.foodLevel);
        // The space under the ceiling is checked to show that no jelly was put into the head
        // space.
        assertTrue(level.m_8055_(CEILING.m_7495_()).m_60795_());
    }
}
