/*
 * Drives the heavy sword through a player placed at a fixed spot and facing +Z. The tests spawn
 * mobs at offsets along that facing and charge or block with the sword. They check health to three
 * decimals, applied effects, cooldowns, and the flags the client effects class exposes. setUp and
 * tearDown reset the sword's cooldown and the player, so each test starts uncharged and unblocked.
 */
package com.norvanix.life.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.client.event.HeavySwordClientEffects;
import com.norvanix.life.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 7: the heavy sword's charged strikes, blocking, armour penetration and fatigue on hit. */
class HeavySwordTest {
    private final Launcher game = TestGame.game();
    /**
     * Resolved when the test instance is built, after TestGame.game() has started the server.
     */
    private final ServerLevel level = game.server.m_129783_();
    private final Item sword = ModItems.HEAVY_SWORD.get();
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = TestGame.player();
        // An x of 2000.5 sets this test apart from the spots the pink sword tests (about 1000 to
        // 1120) and honey sword tests (2100.5) use.
        player.m_6034_(2000.5, 64, 0.5);
        player.m_146922_(0); // facing +Z
        player.m_146926_(0);
        player.m_36335_().m_41527_(sword);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(sword));
        for (int i = 0; i < 12; i++) Minecraft.m_91087_().tick(); // let earlier client effects run out
    }

    @AfterEach
    void tearDown() {
        // Ends any use still in progress, so a blocking or charging state does not carry into the
        // next test.
        player.m_5810_();
        player.m_36335_().m_41527_(sword);
        // Fetched again for its effect; the result is unused.
        TestGame.player();
    }

    @Test
    void chargedReleaseSweepsAheadSetsCooldownAndTellsTheClient() {
        // Offsets 3 and -4 put one villager in front of the player and one behind.
        LivingEntity ahead = TestGame.spawn(EntityType.VILLAGER, player, 3);
        LivingEntity behind = TestGame.spawn(EntityType.VILLAGER, player, -4);
        assertFalse(HeavySwordClientEffects.isFlashActive());

        // 20 charge ticks is enough for a release strike but short of the ground split at 45.
        TestGame.charge(player, 20);

        // 8 base, plus 30% of the holder's 10 attack damage: 7.1 physical + 3.9 flowing light
        assertEquals(9.0F, ahead.m_21223_(), 1e-3);
        // The front villager also carries this effect, while the one behind keeps its full 20
        // health, so the sweep reaches only forward.
        assertNotNull(ahead.m_21124_(MobEffects.f_19597_));
        assertEquals(20.0F, behind.m_21223_());
        assertTrue(player.m_36335_().m_41519_(sword));
        // Was false before the charge, so the release itself turned the flash on.
        assertTrue(HeavySwordClientEffects.isFlashActive());
    }

    @Test
    void longChargeSplitsTheGroundAroundThePlayer() {
        LivingEntity near = TestGame.spawn(EntityType.VILLAGER, player, -3);
        LivingEntity undead = TestGame.spawn(EntityType.ZOMBIE, player, 3);
        // Armour set to 0 so the damage numbers below are not reduced.
        undead.m_21051_(Attributes.f_22284_).m_22100_(0);
        LivingEntity far = TestGame.spawn(EntityType.VILLAGER, player, 8);

        // 45 ticks reaches the ground split, which hits all around, including the villager behind
        // at -3.
        TestGame.charge(player, 45);

        // 5 physical, then 5 + 7% of max health as flowing light; undead take 1.7 times the base
        assertEquals(20 - 11.4F, near.m_21223_(), 1e-3);
        // 5 × 1.7 = 8.5 for each of the two 5-point parts, plus 7% of 20 = 1.4, gives 18.4.
        assertEquals(20 - 18.4F, undead.m_21223_(), 1e-3);
        // The near villager is launched with an upward speed of exactly 1.2.
        assertEquals(1.2, near.m_20184_().f_82480_, 1e-9);
        // At 8 blocks the far villager is outside the split.
        assertEquals(20.0F, far.m_21223_());
        assertTrue(HeavySwordClientEffects.isShakeActive());
        // the 80-tick cooldown refuses a new charge until it runs out
        for (int i = 0; i < 79; i++) game.server.tick();
        sword.m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
        // The 80th tick ends the cooldown, so the next use starts.
        game.server.tick();
        sword.m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
    }

    @Test
    void shortChargeDoesNothing() {
        LivingEntity ahead = TestGame.spawn(EntityType.VILLAGER, player, 3);

        // 9 ticks falls below the shortest charge that strikes.
        TestGame.charge(player, 9);

        assertEquals(20.0F, ahead.m_21223_());
        // No strike also means no cooldown was started.
        assertFalse(player.m_36335_().m_41519_(sword));
    }

    @Test
    void blockingCutsDamageAndHitsPierceArmour() {
        // Starting to use the sword puts the player into the block before the hit arrives.
        sword.m_7203_(level, player, InteractionHand.MAIN_HAND);
        player.m_6469_(level.m_269111_().m_269341_(), 10);
        // 10 incoming damage costs 8.5 health, so blocking removes 1.5, which is 15%.
        assertEquals(20 - 8.5F, player.m_21223_(), 1e-3);
        // Ends the block so it does not affect the armour part below.
        player.m_5810_();

        // 10 armour keeps 34% of its 40% reduction: the hit is raised by 0.66 / 0.60
        LivingEntity armoured = TestGame.spawn(EntityType.ZOMBIE, player, 2);
        armoured.m_21051_(Attributes.f_22284_).m_22100_(10);
        armoured.m_6469_(level.m_269111_().m_269075_(player), 10);
        // 10 × 0.66 / 0.60 = 11, the health lost here.
        assertEquals(20 - 11.0F, armoured.m_21223_(), 1e-3);
    }

    @Test
    void someHitsBringFatigueAndKnockback() {
        LivingEntity target = TestGame.spawn(EntityType.VILLAGER, player, 2);
        // The random seed picks the roll, so each outcome is repeatable.
        TestGame.attack(player, target, 0); // seed 0: first float 0.73, no verdict
        assertNull(target.m_21124_(MobEffects.f_19599_));
        TestGame.attack(player, target, 5000); // seed 5000: first float 0.086 < 0.30
        MobEffectInstance fatigue = target.m_21124_(MobEffects.f_19599_);
        assertNotNull(fatigue);
        // Amplifier 2 lasting 100 ticks.
        assertEquals(2, fatigue.m_19564_());
        assertEquals(100, fatigue.m_19557_());
        // The player faces +Z, so a positive z speed means pushed away.
        assertTrue(target.m_20184_().f_82481_ > 0); // pushed away from the player
    }
}
