/*
 * Leaves a trail of short-lived effect clouds behind players who have the jelly effect, and
 * carries a handler that scales fall and projectile damage for them. onLivingTick runs only on the
 * server. It keeps each player's clouds in TRAILS, keyed by UUID, creating the queue on first
 * movement and dropping it, with its live clouds, once the effect is gone. While the player moves
 * horizontally, a new cloud appears every TRAIL_INTERVAL ticks, and the oldest is removed so that
 * at most TRAIL_MAX are tracked.
 */
package com.norvanix.life.event;

import com.norvanix.life.ModSounds;
import com.norvanix.life.init.buff.ModEffects;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 果冻 buff 服务端逻辑：
 * 1. 移动时生成果冻残影（每 12 tick，最多 5 个，存在 3 秒）；
 * 2. 果冻状态下摔落伤害 ×0.5、弹射物伤害 ×0.5，被弹射物击中时向远离攻击者方向弹开；
 * 3. 播放 duang 音效。
 * 2、3 由 {@link com.norvanix.life.init.buff.JellyEffect.Events#onLivingHurt} 处理（它还有摔落反弹），
 * 下面的 onLivingHurt 不再订阅，否则同一伤害会被减半两次。
 */
@Mod.EventBusSubscriber(modid = "life")
public class JellyEffectHandler {

    /** 缓存每个玩家的果冻残影队列，用于控制上限。 */
    private static final Map<UUID, Deque<AreaEffectCloud>> TRAILS = new HashMap<>();

    /**
     * With one cloud every 12 ticks and a 60-tick lifetime, about five clouds are alive at once
     * anyway, so TRAIL_MAX mostly trims clouds that have not yet expired.
     */
    private static final int TRAIL_INTERVAL = 12;
    private static final int TRAIL_MAX = 5;
    private static final int TRAIL_DURATION = 60;
    private static final int TRAIL_COLOR = 0x33FF33; // 绿色的果冻色

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        boolean hasEffect = player.m_21023_(ModEffects.JELLY.get());
        // trails stays null until the player first moves while having the effect.
        Deque<AreaEffectCloud> trails = TRAILS.get(player.m_20148_());

        // 效果结束：清理全部残影并移除队列。
        if (!hasEffect) {
            // Only live clouds are discarded. The map entry is removed either way, so a later
            // effect starts a fresh queue.
            if (trails != null) {
                for (AreaEffectCloud cloud : trails) {
                    if (cloud.m_6084_()) cloud.m_146870_();
                }
                TRAILS.remove(player.m_20148_());
            }
            return;
        }

        // 仅在移动时生成残影。
        Vec3 motion = player.m_20184_();
        // Only horizontal speed counts: moving under 0.01 on both X and Z, for example straight up
        // or down, adds no cloud.
        if (Math.abs(motion.f_82479_) < 0.01 && Math.abs(motion.f_82481_) < 0.01) return;

        if (trails == null) {
            trails = new ArrayDeque<>();
            TRAILS.put(player.m_20148_(), trails);
        }

        // 清理已经自然存活结束的残影引用，避免队列膨胀。
        trails.removeIf(cloud -> !cloud.m_6084_());

        // Dead references are pruned on every moving tick. A cloud is added only when the player's
        // tick counter is a multiple of 12, for example ticks 0, 12 and 24.
        if ((player.f_19797_ % TRAIL_INTERVAL) != 0) return;

        // 达到上限时移除最旧的一个。
        while (trails.size() >= TRAIL_MAX) {
            // The loop trims the queue to TRAIL_MAX - 1 = 4, so the new cloud brings it back to 5.
            AreaEffectCloud old = trails.pollFirst();
            if (old != null && old.m_6084_()) old.m_146870_();
        }

        Level level = player.m_9236_();
        AreaEffectCloud cloud = new AreaEffectCloud(EntityType.f_20476_, level);
        cloud.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        cloud.m_19712_(0.5f);
        cloud.m_19734_(TRAIL_DURATION);
        cloud.m_19740_(0); // 无等待时间
        cloud.m_19714_(TRAIL_COLOR);
        cloud.m_19724_(ParticleTypes.f_123811_);
        cloud.m_19738_(0.0f); // 半径不随时间变化
        // The cloud is added to the level before being queued, so later ticks can discard it.
        level.m_7967_(cloud);
        trails.addLast(cloud);

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123753_, player.m_20185_(), player.m_20186_() + 0.05, player.m_20189_(),
                    3, 0.2, 0.05, 0.2, 0.01);
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        MobEffectInstance effect = player.m_21124_(ModEffects.JELLY.get());
        if (effect == null) return;

        DamageSource source = event.getSource();
        // A fall is recognised by its damage-type tag. A projectile is recognised by its tag, or
        // by the direct source entity being a Projectile.
        boolean isFall = source.m_269533_(DamageTypeTags.f_268549_);
        boolean isProjectile = source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_7640_() instanceof Projectile;

        // Every other damage type keeps its full amount and plays no sound.
        if (!isFall && !isProjectile) return;

        // 伤害 ×0.5
        event.setAmount(event.getAmount() * 0.5f);

        // 播放 duang 音效 —— 传 null 让附近所有玩家都能听到。
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.DUANG.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // Falls stop here, after halving and the sound. Only projectiles push the player.
        if (!isProjectile) return;

        // 弹开：水平方向背离攻击者 0.47，竖直速度设为 0.6。
        double knockbackX = 0, knockbackZ = 0;
        // The direction comes from the attacker when there is one, otherwise from the direct
        // entity. Example: with the player at (0, 0) and the attacker at (3, 4), dx = -3, dz = -4
        // and len = 5, giving a push of (-0.282, -0.376). Within 0.001 horizontally there is no
        // push.
        if (source.m_7639_() != null) {
            double dx = player.m_20185_() - source.m_7639_().m_20185_();
            double dz = player.m_20189_() - source.m_7639_().m_20189_();
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.001) {
                knockbackX = dx / len * 0.47;
                knockbackZ = dz / len * 0.47;
            }
        } else if (source.m_7640_() != null) {
            double dx = player.m_20185_() - source.m_7640_().m_20185_();
            double dz = player.m_20189_() - source.m_7640_().m_20189_();
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.001) {
                knockbackX = dx / len * 0.47;
                knockbackZ = dz / len * 0.47;
            }
        }
        // The horizontal push is added to the current velocity, while the vertical speed is
        // replaced outright with 0.6.
        player.m_20334_(player.m_20184_().f_82479_ + knockbackX, 0.6, player.m_20184_().f_82481_ + knockbackZ);
    }
}
