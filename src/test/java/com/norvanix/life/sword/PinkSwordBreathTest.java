/*
 * Tests the pink sword's hold-to-use breath. The player is placed by PinkSwordHitTest's helpers,
 * facing +Z, and server ticks are run by hand. The breath fires once the use has been held 20
 * ticks and is measured through the clouds, marks, smelted drops and cooldown lengths it produces.
 * Every clouds() call and every spawned entity is added to PinkSwordHitTest.SPAWNED, so the shared
 * cleanup can discard them after each test.
 */
package com.norvanix.life.sword;

import static com.norvanix.life.sword.PinkSwordHitTest.holder;
import static com.norvanix.life.sword.PinkSwordHitTest.level;
import static com.norvanix.life.sword.PinkSwordHitTest.ticks;
import static com.norvanix.life.sword.PinkSwordHitTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.sword.MarkTracker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 5: holding use on the pink sword breathes clouds and marks; fire breath smelts drops. */
class PinkSwordBreathTest {
    /**
     * A row of blocks from z 100 to 108 runs under the players, who stand on x 1100, 1110 and 1120
     * at z 100.5.
     */
    private static final BlockPos FLOOR = new BlockPos(1100, 63, 100);

    @AfterEach
    void cleanUp() {
        // Resets the row to air after every test, though only one test fills it.
        for (BlockPos p : BlockPos.m_121940_(FLOOR, FLOOR.m_7918_(0, 0, 8))) level().m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        PinkSwordHitTest.cleanup();
    }

    /** Starts using the sword as the game does on a right click, if it is not cooling down. */
    static InteractionResult use(ServerPlayer player) {
        Item sword = player.m_21205_().m_41720_();
        // Gives CONSUME when a use starts and FAIL while the sword is cooling down, as the tests
        // assert.
        return sword.m_7203_(level(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    static List<AreaEffectCloud> clouds() {
        // A box around the floor that reaches 12 blocks on z, wide enough for all three players'
        // spots.
        List<AreaEffectCloud> clouds = level().m_45976_(AreaEffectCloud.class, new AABB(FLOOR).m_82377_(8, 8, 12));
        // Recorded so cleanup discards the clouds, even those found only for an emptiness check.
        PinkSwordHitTest.SPAWNED.addAll(clouds);
        return clouds;
    }

    @Test
    void holdingUseBreathesCloudsAndMarksTheCone() {
        // The clouds are asserted at y 64.1, just above this row at y 63.
        for (BlockPos p : BlockPos.m_121940_(FLOOR, FLOOR.m_7918_(0, 0, 8))) level().m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer player = holder(1100.5, 100.5);
        Zombie ahead = zombie(1100.5, 103.5);
        Zombie behind = zombie(1100.5, 97.5);

        assertEquals(InteractionResult.CONSUME, use(player));
        // After use plus 20 ticks, nothing has been breathed yet.
        ticks(20);
        assertTrue(clouds().isEmpty());
        ticks(1); // 20 ticks held
        List<AreaEffectCloud> clouds = clouds();
        // The clouds sit 2 and 4 blocks ahead of the player at z 100.5.
        assertEquals(2, clouds.size());
        assertEquals(64.1, clouds.get(0).m_20186_(), 1e-9);
        assertEquals(102.5, clouds.get(0).m_20189_(), 1e-9);
        assertEquals(104.5, clouds.get(1).m_20189_(), 1e-9);
        // The zombie at 103.5 loses 1 from 20 and gains one mark; the one at 97.5, behind, gets
        // none.
        assertEquals(19, ahead.m_21223_(), 1e-6);
        assertEquals(1, MarkTracker.getMarks(ahead));
        assertEquals(0, MarkTracker.getMarks(behind));

        player.m_21253_();
        assertTrue(player.m_36335_().m_41519_(ModItems.PINK_SWORD.get()));
        // 99 of the 100 cooldown ticks pass, so a new use still fails.
        ticks(99);
        assertFalse(player.m_6117_());
        assertEquals(InteractionResult.FAIL, use(player));
        ticks(1); // 100 ticks for a hold under 90
        assertEquals(InteractionResult.CONSUME, use(player));
    }

    @Test
    void releaseBeforeOneSecondBreathesNothingAndFullHoldCoolsDownLonger() {
        ServerPlayer player = holder(1110.5, 100.5);
        Item sword = ModItems.PINK_SWORD.get();
        use(player);
        // Released after 19 ticks, one short of the breath.
        ticks(19);
        player.m_21253_();
        assertFalse(player.m_36335_().m_41519_(sword));
        assertTrue(clouds().isEmpty());

        use(player);
        ticks(110); // the last held tick sets the cooldown, then one cooldown tick passes
        assertFalse(player.m_6117_());
        // 1 tick left over from the 110, plus 218, makes 219, still cooling.
        ticks(218);
        assertTrue(player.m_36335_().m_41519_(sword));
        // The 220th tick ends it, more than twice the 100 set for a shorter hold.
        ticks(1);
        assertFalse(player.m_36335_().m_41519_(sword));
    }

    @Test
    void fireBreathSmeltsAtMostTwentyOneDroppedItems() {
        // A smelting recipe loaded for this test, so the fire breath has a result to produce.
        PinkSwordHitTest.datapack("recipes/paper_smelting.json",
                "{\"type\": \"minecraft:smelting\", \"ingredient\": {\"item\": \"minecraft:paper\"}, \"result\": \"minecraft:emerald\"}");
        ServerPlayer player = holder(1120.5, 100.5);
        PinkSwordInfusionTest.infuse(player, Items.f_42418_); // molten_core
        // 30 items dropped at z 104.5, inside the cone ahead of the player.
        ItemEntity paper = new ItemEntity(level(), 1120.5, 64, 104.5, new ItemStack(Items.f_42516_, 30));
        level().m_7967_(paper);
        PinkSwordHitTest.SPAWNED.add(paper);

        use(player);
        ticks(21);
        List<ItemEntity> drops = level().m_45976_(ItemEntity.class, new AABB(1119, 63, 103, 1122, 66, 106));
        PinkSwordHitTest.SPAWNED.addAll(drops);
        // One entity left with the unsmelted rest and one with the result.
        assertEquals(2, drops.size());
        // 30 − 21 = 9 items left unsmelted.
        assertEquals(9, paper.m_32055_().m_41613_());
        // Relies on the smelted stack being second in the list the query returns.
        ItemStack smelted = drops.get(1).m_32055_();
        assertTrue(smelted.m_150930_(Items.f_42616_));
        assertEquals(21, smelted.m_41613_());
        // The sword has taken 50 damage by the time the breath ends.
        assertEquals(50, player.m_21205_().m_41773_());
        // Fire breath leaves no clouds behind.
        assertTrue(clouds().isEmpty());
    }
}
