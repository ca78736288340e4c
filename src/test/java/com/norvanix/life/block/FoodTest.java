/*
 * Checks that a hungry player eats a green apple over server ticks and that a placed purpurite
 * block, broken through Drops, drops its item. The eating test lowers the hunger of the player
 * TestGame.player() returns, so the after-each hook restores it.
 */
package com.norvanix.life.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 28: the green apple and the purpurite block (the ship item and both in the tab: client/CreativeTabTest). */
class FoodTest {
    /**
     * Without this reset, the food level of 10 and saturation of 0 set below would carry into
     * later tests that fetch the same player.
     */
    @AfterEach
    void reset() {
        ServerPlayer player = TestGame.player();
        player.foodLevel = 20;
        player.saturation = 5.0F;
    }

    @Test
    void hungryPlayerEatsTheGreenApple() {
        ServerPlayer player = TestGame.player();
        player.foodLevel = 10;
        player.saturation = 0.0F;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GREEN_APPLE.get(), 2));

        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // The use call only starts eating. The 32 ticks let it finish, so the stack goes from 2 to
        // 1, food from 10 to 11 and saturation from 0 to 2.0.
        for (int i = 0; i < 32; i++) {
            TestGame.game().server.tick();
        }

        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(11, player.foodLevel);
        assertEquals(2.0F, player.saturation);
    }

    @Test
    void brokenPurpuriteBlockDropsWhatItsLootTableNames() {
        BlockPos pos = new BlockPos(5400, 64, 0);
        TestGame.game().server.m_129783_().m_7731_(pos, ModBlocks.PURPURITE_BLOCK.get().m_49966_(), 3);
        assertEquals(List.of(ModBlocks.PURPURITE_BLOCK_ITEM.get()), Drops.of(pos));
    }
}
