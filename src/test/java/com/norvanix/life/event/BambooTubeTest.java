/*
 * Checks the bamboo tube's calming effect by building the scene a player would make. A jukebox
 * stands at a fixed spot, mobs are made angry at the test player, and then the tube is
 * right-clicked into the jukebox. After server ticks the tests read each mob's attacker, target
 * and navigation. Calmed mobs lose them, while hostile, distant or later mobs keep them. cleanUp
 * removes the mobs and the jukebox, then ticks the server 20 times, the same wait the second test
 * uses for the calm to end.
 */
package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 23: a bamboo tube playing in a jukebox calms the non-hostile mobs within 12 blocks. */
class BambooTubeTest {
    private static final BlockPos JUKEBOX = new BlockPos(4380, 64, 200);
    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private final ServerPlayer player = TestGame.player();
    private final List<Mob> mobs = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        mobs.forEach(Mob::m_146870_);
        level.m_7731_(JUKEBOX, Blocks.f_50016_.m_49966_(), 2);
        for (int i = 0; i < 20; i++) {
            game.server.tick();
        }
        TestGame.player();
    }

    /** A mob near the jukebox that was hurt by the player, targets it and is walking somewhere. */
    private Mob angry(EntityType<? extends Mob> type, double dx) {
        Mob mob = type.m_20615_(level);
        // The mob stands dx blocks east of the jukebox block's centre on the same row. For
        // example, dx 10.5 puts the golem 10 blocks away, inside the 12, and 14.5 puts the far
        // villager 14 away.
        mob.m_6034_(JUKEBOX.m_123341_() + dx, 64, JUKEBOX.m_123343_() + 0.5);
        level.m_7967_(mob);
        mob.m_6703_(player);
        mob.m_6710_(player);
        // A path 30 blocks south gives the mob navigation in progress, so a finished navigation
        // afterwards shows the calm took hold.
        mob.m_21573_().m_26519_(JUKEBOX.m_123341_(), 64, JUKEBOX.m_123343_() + 30, 1.0);
        mobs.add(mob);
        return mob;
    }

    /** The game's right-click on the jukebox with the tube: RightClickBlock, then the disc goes in. */
    private JukeboxBlockEntity playTube() {
        level.m_7731_(JUKEBOX, Blocks.f_50131_.m_49966_(), 3);
        player.m_6034_(JUKEBOX.m_123341_() + 0.5, 64, JUKEBOX.m_123343_() - 1.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BAMBOO_TUBE.get()));
        JukeboxBlockEntity jukebox = (JukeboxBlockEntity) level.m_7702_(JUKEBOX);
        // Forge's post returns true when the event was cancelled. Only an uncancelled click lets
        // one tube, split off the player's hand, go into slot 0 of the jukebox.
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, JUKEBOX))) {
            jukebox.m_6836_(0, player.m_21205_().m_41620_(1));
        }
        return jukebox;
    }

    @Test
    void nearbyGolemForgetsItsAttackerAndTargetAndStops() {
        Mob golem = angry(EntityType.f_20460_, 10.5);
        playTube();
        // A single server tick is expected to be enough for the golem to calm down.
        game.server.tick();
        assertNull(golem.m_21188_());
        assertNull(golem.m_5448_());
        assertTrue(golem.m_21573_().m_26571_());
    }

    @Test
    void hostileOrFarMobsStayAndTakingTheTubeOutEndsTheCalm() {
        Mob zombie = angry(EntityType.ZOMBIE, 3.5);
        Mob far = angry(EntityType.VILLAGER, 14.5);
        JukeboxBlockEntity jukebox = playTube();
        game.server.tick();
        assertSame(player, zombie.m_21188_());
        assertSame(player, far.m_21188_());

        // Emptying slot 0 takes the tube out. After 20 ticks, a fresh villager made angry 5 blocks
        // away must keep its attacker and its path.
        jukebox.m_6836_(0, ItemStack.f_41583_);
        for (int i = 0; i < 20; i++) {
            game.server.tick();
        }
        Mob villager = angry(EntityType.VILLAGER, 5.5);
        game.server.tick();
        assertSame(player, villager.m_21188_());
        assertFalse(villager.m_21573_().m_26571_());
    }
}
