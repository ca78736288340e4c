/*
 * Checks the ghost effect on the shared player. While it runs, the player may fly at speed 0.09
 * with the checked attribute at 0, and loses collision once flying. When the effect runs out, or
 * the player leaves and rejoins, all of these return to normal. It also checks that the ghost's
 * hits do nothing, suffocation is ignored and other damage still lands. reset clears spawned
 * entities, resets the player and ticks once before clearing the flying and no-collision fields.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.init.buff.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 14: the ghost effect gives collision-free flight and harmlessness, then restores the player. */
class GhostEffectTest {
    @AfterEach
    void reset() {
        Kit.clearArea();
        ServerPlayer player = Kit.reset();
        Kit.ticks(1);
        player.m_150110_().f_35935_ = false;
        player.f_19794_ = false;
    }

    @Test
    void ghostFliesWithoutCollisionAndIsRestoredWhenItEnds() {
        ServerPlayer player = Kit.player(3050.5, 200.5);
        // Only 5 ticks long, so the later 5 ticks outlast it and the restore path runs.
        player.m_7292_(new MobEffectInstance(ModEffects.GHOST.get(), 5));
        Kit.ticks(1);

        assertTrue(player.m_150110_().f_35936_, "may fly");
        assertEquals(0.09F, player.m_150110_().m_35942_());
        assertEquals(0, player.m_21133_(Attributes.f_22281_));
        // Collision is dropped only while actually flying, so flying is set and one more tick
        // passes before the check.
        player.m_150110_().f_35935_ = true;
        Kit.ticks(1);
        assertTrue(player.f_19794_, "no collision while flying");

        Kit.ticks(5);
        assertFalse(player.m_21023_(ModEffects.GHOST.get()));
        assertFalse(player.m_150110_().f_35936_);
        assertFalse(player.m_150110_().f_35935_);
        assertFalse(player.f_19794_);
        assertEquals(0.05F, player.m_150110_().m_35942_());
        assertEquals(1, player.m_21133_(Attributes.f_22281_));
    }

    @Test
    void ghostDealsNoDamageTakesNoSuffocationAndIsRestoredOnLogout() {
        ServerPlayer player = Kit.player(3060.5, 200.5);
        Zombie zombie = Kit.spawn(EntityType.ZOMBIE, 3061.5, 64, 200.5);
        player.m_7292_(new MobEffectInstance(ModEffects.GHOST.get(), 100));
        Kit.ticks(1);

        // The zombie keeps all 20 health: a hit from the ghost does nothing.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 5);
        assertEquals(20, zombie.m_21223_());
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().source(DamageTypes.f_268612_, null, null), 5);
        assertEquals(20, player.m_21223_(), "no suffocation");
        player.f_19802_ = 0;
        player.m_6469_(player.m_269291_().m_269425_(), 5);
        assertEquals(15, player.m_21223_(), "other damage still hurts");

        var server = TestGame.game().server;
        // Removing and placing the player again runs the logout path, which must restore flight
        // and the attribute without waiting for the 100-tick effect to end.
        server.m_6846_().m_11286_(player);
        server.m_6846_().placeNewPlayer(player);
        assertFalse(player.m_150110_().f_35936_);
        assertEquals(1, player.m_21133_(Attributes.f_22281_));
    }
}
