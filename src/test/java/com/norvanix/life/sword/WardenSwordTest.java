/*
 * Tests the warden sword's water-bound skills in a running test game: a short or long use charge,
 * a sneak-attack dash, aquatic mobs leaving the holder alone, and water buffs. setUp saves the
 * weather and then clears it. It puts the server player at a fixed spot facing +Z with a fresh
 * sword in hand and water at its feet. tearDown resets both the server and client players and
 * ticks once so the hotbar buffs end. It then restores the saved weather.
 */
package com.norvanix.life.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 9: the warden sword's water skills, tidal charge, aquatic truce and water buffs. */
class WardenSwordTest {
    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private final LocalPlayer client = game.clientPlayer;
    private final Item sword = ModItems.WARDEN.get();
    private ServerPlayer player;
    /**
     * raining and thundering hold the weather from before the test so tearDown can put it back.
     */
    private boolean raining;
    private boolean thundering;

    @BeforeEach
    void setUp() {
        raining = level.m_46471_();
        thundering = level.m_46470_();
        level.setWeather(false, false);
        player = TestGame.player();
        player.m_6034_(2200.5, 64, 0.5);
        player.m_146922_(0); // facing +Z
        player.m_146926_(0);
        player.m_36335_().m_41527_(sword);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(sword));
        water(player, true);
    }

    /** Fills the block at the player's feet with water, or empties it. */
    private static void water(Player p, boolean in) {
        // Only the one block at the player's current position changes, so this must be called
        // again after the player moves.
        p.m_9236_().m_7731_(p.m_20183_(), (in ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(), 3);
    }

    @AfterEach
    void tearDown() {
        // Both players are reset because some tests also give the client player a sword, sneaking
        // and water.
        for (Player p : List.of(player, client)) {
            p.m_5810_();
            water(p, false);
            p.m_20260_(false);
            p.m_150109_().m_6211_();
        }
        game.server.tick(); // the sword left the hotbar: the swim boost goes
        player.m_36335_().m_41527_(sword);
        level.setWeather(raining, thundering);
        TestGame.player();
    }

    @Test
    void shortChargeInWaterSlashesTheConeAhead() {
        LivingEntity ahead = TestGame.spawn(EntityType.VILLAGER, player, 3);
        LivingEntity behind = TestGame.spawn(EntityType.VILLAGER, player, -3);

        TestGame.charge(player, 10);

        // The slash deals 5, leaving 15 of 20.
        assertEquals(15.0F, ahead.m_21223_());
        assertEquals(1, ahead.m_21124_(MobEffects.f_19597_).m_19564_());
        // The player faces +Z, so the 0.8 knockback is all on the z part of the motion.
        assertEquals(0.8, ahead.m_20184_().f_82481_, 1e-9); // knocked along the look
        // The villager 3 blocks behind is untouched, so only the cone ahead is hit.
        assertEquals(20.0F, behind.m_21223_());
        // the 40-tick cooldown, shortened to 28 by the ocean resonance of the water
        for (int i = 0; i < 27; i++) game.server.tick();
        // After 27 of the 28 ticks the cooldown is still on, and the 28th tick ends it.
        assertTrue(player.m_36335_().m_41519_(sword));
        game.server.tick();
        assertFalse(player.m_36335_().m_41519_(sword));
    }

    @Test
    void longChargeSummonsATideThatLiftsAndHurtsMobs() {
        LivingEntity mob = TestGame.spawn(EntityType.VILLAGER, player, -6);

        // A 25-tick charge gives the tide, where a 10-tick charge gives the slash.
        TestGame.charge(player, 25);
        for (int i = 0; i < 20; i++) game.server.tick();

        assertEquals(18.0F, mob.m_21223_()); // one pulse of 2 drowning damage a second
        // The tide lifts the mob with an upward motion of 1.2.
        assertEquals(1.2, mob.m_20184_().f_82480_, 1e-9);
        assertTrue(player.m_36335_().m_41519_(sword));
        // The holder takes no harm from its own tide.
        assertEquals(20.0F, player.m_21223_());
        for (int i = 0; i < 60; i++) game.server.tick(); // let the tide run out
    }

    @Test
    void sneakAttackChargesThroughAnEntityOrTheAir() {
        LivingEntity target = TestGame.spawn(EntityType.VILLAGER, player, 2);
        LivingEntity onPath = TestGame.spawn(EntityType.VILLAGER, player, 12);
        player.m_20260_(true);

        // on an entity: the attack is cancelled and the player dashes instead
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target)));
        // The dash sets a motion of 3.8 along +Z and 0.35 upward.
        assertEquals(3.8, player.m_20184_().f_82481_, 1e-9);
        assertEquals(0.35, player.m_20184_().f_82480_, 1e-9);
        // 6 flowing light plus 15% of the holder's 7 attack damage
        assertEquals(20 - 7.05F, target.m_21223_(), 1e-3);
        // A villager 12 blocks ahead on the dash path takes the same damage as the one clicked.
        assertEquals(20 - 7.05F, onPath.m_21223_(), 1e-3);
        assertNotNull(player.m_21124_(MobEffects.f_19596_));

        // on the air: the client sends WardenSwordPacket and the server player charges
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        player.m_146922_(180); // facing -Z
        // The client player gets the same sword, sneak and water setup as the server player.
        client.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(sword));
        client.m_20260_(true);
        water(client, true);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));
        // The server player's motion flips to -3.8, showing that the client's empty left click
        // reached the server player.
        assertEquals(-3.8, player.m_20184_().f_82481_, 1e-9);
    }

    @Test
    void aquaticMobsSpareTheHolderUntilAttacked() {
        Mob turtle = TestGame.spawn(EntityType.TURTLE, player, 3);
        // Taking the holder as a target is refused while the holder has not attacked.
        turtle.m_6710_(player);
        assertNull(turtle.m_5448_());

        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, turtle));
        // After one attack the turtle targets the holder.
        assertSame(player, turtle.m_5448_());
    }

    @Test
    void waterGivesConduitPowerAndSwimSpeedWhileInTheHotbar() {
        var swim = player.m_21051_(ForgeMod.SWIM_SPEED.get());
        game.server.tick();
        assertNotNull(player.m_21124_(MobEffects.f_19592_));
        // Swim speed reads 4.0 in water and drops back to 1.0 one tick after the water is removed.
        assertEquals(4.0, swim.m_22135_(), 1e-9);

        water(player, false);
        game.server.tick();
        assertEquals(1.0, swim.m_22135_(), 1e-9);
    }

    @Test
    void skillsNeedWaterOrRainUnderTheSky() {
        LivingEntity ahead = TestGame.spawn(EntityType.VILLAGER, player, 3);
        water(player, false);
        // With no water at the feet and clear weather, the use does not start.
        sword.m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
        // the client is told why
        client.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(sword));
        sword.m_7203_(client.m_9236_(), client, InteractionHand.MAIN_HAND);
        assertEquals("item.life.warden.water_required", ((MutableComponent) client.messages.get(client.messages.size() - 1)).key());

        // leaving the water while charging: the release does nothing
        water(player, true);
        // The charge starts in water and a tick passes, but the water is gone before release, so
        // neither damage nor a cooldown follows.
        sword.m_7203_(level, player, InteractionHand.MAIN_HAND);
        game.server.tick();
        water(player, false);
        player.m_21253_();
        assertEquals(20.0F, ahead.m_21223_());
        assertFalse(player.m_36335_().m_41519_(sword));

        // rain under the open sky will do, and a charge without water is not made
        level.setWeather(true, false);
        // A 5-tick charge in rain gives the slash's 5 damage.
        TestGame.charge(player, 5);
        assertEquals(15.0F, ahead.m_21223_());
        level.setWeather(false, false);
        player.m_20260_(true);
        // With no rain and no water, the sneak attack is not cancelled and the normal attack goes
        // ahead.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, ahead)));
    }
}
