/*
 * Checks the jelly effect on the shared player in the running game. A moving player under it
 * leaves clouds. Fall and arrow damage are cut to half with one duang sound and a push, while
 * other damage, or a player without the effect, takes the full amount. jellyPlayer puts the player
 * at (4000.5, 64, 0.5) with a fresh 600-tick effect. duangs counts sound entries in the level's
 * effect log, so tests compare counts before and after rather than totals.
 */
package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norvanix.life.TestGame;
import com.norvanix.life.init.buff.ModEffects;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 18: the jelly effect leaves a cloud trail and halves fall and projectile damage once, with one "duang". */
class JellyEffectTest {
    private final Launcher game = TestGame.game();
    private final ServerPlayer player = TestGame.player();
    private final ServerLevel level = player.serverLevel();

    private ServerPlayer jellyPlayer() {
        player.m_6034_(4000.5, 64, 0.5);
        player.f_19802_ = 0;
        player.m_7292_(new MobEffectInstance(ModEffects.JELLY.get(), 600));
        return player;
    }

    /**
     * The log keeps every sound from the whole run, so callers use the difference between two
     * counts.
     */
    private long duangs() {
        return level.effects.stream().filter(e -> e.startsWith("sound life:duang")).count();
    }

    @AfterEach
    void reset() {
        TestGame.player();
        player.f_19802_ = 0;
    }

    @Test
    void movingPlayerLeavesOneCloudPerTwelveTicksUntilTheEffectEnds() {
        // At 0.2 blocks a tick for twelve ticks, exactly one cloud should lie within 1 block of
        // the player's box, since one cloud is made per twelve ticks.
        jellyPlayer().m_20334_(0.2, 0, 0);
        for (int i = 0; i < 12; i++) {
            game.server.tick();
        }
        List<AreaEffectCloud> clouds = level.m_45976_(AreaEffectCloud.class, player.m_20191_().m_82400_(1));
        assertEquals(1, clouds.size());
        assertEquals(60, clouds.get(0).m_19748_());

        player.m_21195_(ModEffects.JELLY.get());
        game.server.tick();
        assertFalse(clouds.get(0).m_6084_());
    }

    @Test
    void fallDamageIsHalvedOnceWithOneSoundAndABounce() {
        long before = duangs();
        // Worked numbers: an 11-block fall with multiplier 1 is 8 damage without the effect, as
        // the last test shows (20 to 12). Halved, that is 4, leaving 16. The upward speed uses the
        // unhalved 8: 0.7 times the square root of 1.28, about 0.792.
        jellyPlayer().m_142535_(11.0F, 1.0F, player.m_269291_().m_268989_());

        assertEquals(16.0F, player.m_21223_(), 1e-4);
        assertEquals(1, duangs() - before);
        assertEquals(0.7 * Math.sqrt(0.16 * 8), player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void projectileDamageIsHalvedAndPushesAwayFromTheShooter() {
        Skeleton shooter = EntityType.SKELETON.m_20615_(level);
        shooter.m_6034_(3995.5, 64, 0.5);
        level.m_7967_(shooter);
        try {
            // The skeleton stands 5 blocks toward -x, so "away" is +x, giving speeds of 0.47 along
            // x and 0.6 up. The 6 arrow damage halves to 3, leaving 17. The finally removes the
            // shooter even if the hit throws.
            jellyPlayer().m_6469_(player.m_269291_().source(DamageTypes.ARROW, null, shooter), 6.0F);
        } finally {
            shooter.m_146870_();
        }
        assertEquals(17.0F, player.m_21223_(), 1e-4);
        assertEquals(0.47, player.m_20184_().f_82479_, 1e-6);
        assertEquals(0.6, player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void otherDamageOrNoEffectTakesTheFullAmount() {
        // Generic damage is not a halved kind, so the full 6 takes health from 20 to 14.
        jellyPlayer().m_6469_(player.m_269291_().m_269425_(), 6.0F);
        assertEquals(14.0F, player.m_21223_(), 1e-4);

        // A freshly reset player without jelly takes the full 8 from the same fall and plays no
        // duang.
        TestGame.player().m_6034_(4000.5, 64, 0.5);
        player.f_19802_ = 0;
        long before = duangs();
        player.m_142535_(11.0F, 1.0F, player.m_269291_().m_268989_());
        assertEquals(12.0F, player.m_21223_(), 1e-4);
        assertEquals(before, duangs());
    }
}
