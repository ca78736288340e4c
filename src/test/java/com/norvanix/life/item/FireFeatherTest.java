/*
 * Checks the fire feather potion on the shared player at noon in clear weather; clearNoon sets
 * this and reset restores the saved time and weather. The main test drinks the potion, then checks
 * the effect, flight permission, that a second dose mid-flight keeps flight, that sunlight heals
 * once a second, that night stops it, and that removal takes flight away. The creative test shows
 * removal leaves a creative player's flight in place.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.init.buff.ModEffects;
import com.norvanix.life.init.buff.ModPotions;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 17: the fire feather potion gives flight while active and heals in sunlight. */
class FireFeatherTest {
    /**
     * Time and weather are saved before each test so reset can give the shared level back as it
     * was.
     */
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    @BeforeEach
    void clearNoon() {
        dayTime = Kit.level().m_46468_();
        raining = Kit.level().m_46471_();
        thundering = Kit.level().m_46470_();
        Kit.level().setDayTime(6000);
        Kit.level().setWeather(false, false);
    }

    @AfterEach
    void reset() {
        Kit.level().setDayTime(dayTime);
        Kit.level().setWeather(raining, thundering);
        ServerPlayer player = Kit.reset();
        player.m_150110_().f_35936_ = false;
        player.m_150110_().f_35935_ = false;
    }

    @Test
    void drinkingGivesFlightAndSunlightHealsUntilItEnds() {
        ServerPlayer player = Kit.player(3200.5, 300.5);
        ServerLevel level = Kit.level();
        player.m_21008_(InteractionHand.MAIN_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.FIRE_FEATHER.get()));

        Items.f_42589_.m_7203_(level, player, InteractionHand.MAIN_HAND);
        // 32 ticks let the drink finish; the raid bottle test shows a drink takes effect on the
        // 32nd tick.
        Kit.ticks(32);

        assertEquals(3000, player.m_21124_(ModEffects.FIRE_FEATHER.get()).m_19557_());
        assertTrue(player.m_150110_().f_35936_, "may fly");
        player.m_150110_().f_35935_ = true;
        player.m_21008_(InteractionHand.MAIN_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.FIRE_FEATHER.get()));
        Items.f_42589_.m_7203_(level, player, InteractionHand.MAIN_HAND);
        Kit.ticks(32);
        assertTrue(player.m_150110_().f_35935_, "a second potion mid-flight keeps the player flying");
        // Health is set to 10 so the 2.22 heal is not cut short by the cap at 20.
        player.m_21153_(10);
        Kit.ticks(20);
        assertEquals(10 + 2.22F, player.m_21223_(), 1e-4, "1.5 + 3% of 20 + 0.12, once a second");

        // 14000 is night, so another 20 ticks add no health.
        level.setDayTime(14000);
        Kit.ticks(20);
        assertEquals(10 + 2.22F, player.m_21223_(), 1e-4, "no sun at night");

        player.m_21195_(ModEffects.FIRE_FEATHER.get());
        assertFalse(player.m_150110_().f_35936_);
        assertFalse(player.m_150110_().f_35935_);
    }

    @Test
    void creativeFlightIsLeftAlone() {
        ServerPlayer player = Kit.player(3210.5, 300.5);
        // Creative mode and flying are set before the effect comes and goes; removal must leave
        // both flags true.
        player.setCreative(true);
        player.m_150110_().f_35935_ = true;
        player.m_7292_(new MobEffectInstance(ModEffects.FIRE_FEATHER.get(), 100));
        player.m_21195_(ModEffects.FIRE_FEATHER.get());
        assertTrue(player.m_150110_().f_35936_);
        assertTrue(player.m_150110_().f_35935_);
    }
}
