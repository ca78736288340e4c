/*
 * Defines a neutral effect that lets players fly while they hold it and, on the server, heals them
 * every 20 ticks in daylight under open, clear sky. Flight is granted when the effect starts and
 * granted again on any tick where the flag has been turned off. It is revoked on removal only once
 * the player no longer holds the effect. Creative and spectator players are skipped at each step
 * so their own flight is never touched, and each change to the abilities is followed by m_6885_ on
 * server players.
 */
package com.norvanix.life.init.buff;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;

/**
 * 焰羽（FireFeather）状态效果：
 * - 赋予持有者飞行能力（创造/观察者模式除外）；
 * - 白天且在阳光下、未满血时每秒回血，强度随效果等级提升。
 */
public class FireFeather extends MobEffect {
    public FireFeather() {
        // 状态图标颜色为橙红（#FF6600）
        super(MobEffectCategory.NEUTRAL, 16737792);
    }

    /**
     * 效果开始时的处理：仅对玩家生效，非创造/观察者授予飞行。
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (entity instanceof Player p) {
            // Creative and spectator players are skipped here to match the removal check, which
            // must never strip flight they have by game mode.
            if (!p.m_7500_() && !p.m_5833_()) {
                p.m_150110_().f_35936_ = true;
                if (p instanceof ServerPlayer sp) {
                    // m_6885_ follows each change to the ability flags on server players, here and
                    // in the other two places that change them.
                    sp.m_6885_();
                }
            }
        }
        super.m_6385_(entity, attributeMap, amplifier);
    }

    /**
     * 效果移除时的处理：移除玩家飞行能力并重置飞行状态。
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (entity instanceof Player p) {
            // On a refresh the effect is still held and flight stays; when it really ends both
            // flags are cleared, so a player who is flying at removal time stops flying.
            if (!p.m_7500_() && !p.m_5833_() && !p.m_21023_(this)) {
                p.m_150110_().f_35936_ = false;
                p.m_150110_().f_35935_ = false;
                if (p instanceof ServerPlayer sp) {
                    sp.m_6885_();
                }
            }
        }
        super.m_6386_(entity, attributeMap, amplifier);
    }

    /** 每刻（tick）都应用效果，实际治疗频率在 m_6742_ 中控制。 */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    /**
     * 每刻逻辑：
     * - 对玩家确保拥有飞行能力；
     * - 每20刻执行一次阳光判定与回血：仅白天、无雨、露天且天空光照大于7、未满血时生效。
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Nothing runs when the level's f_46443_ flag is set, so neither the flight check nor
        // healing happens on that side.
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player p) {
            // 确保飞行能力开启
            if (!p.m_7500_() && !p.m_5833_() && !p.m_150110_().f_35936_) {
                p.m_150110_().f_35936_ = true;
                if (p instanceof ServerPlayer sp) {
                    sp.m_6885_();
                }
            }
            // 每20刻执行一次阳光回血
            if (entity.f_19797_ % 20 == 0) {
                BlockPos pos = entity.m_20183_();
                boolean exposedToSky = entity.m_9236_().m_45527_(pos);
                boolean daytime = entity.m_9236_().m_46461_();
                boolean noRainSnow = !entity.m_9236_().m_46471_();
                int skyLight = entity.m_9236_().m_45517_(LightLayer.SKY, pos);
                // A sky light of 8 or more is needed; exactly 7 fails.
                boolean brightEnough = skyLight > 7;
                boolean inSun = exposedToSky && daytime && noRainSnow && brightEnough;
                // Healing is skipped at full health, but the amount is not clamped here, so one
                // heal can go past the missing health.
                if (inSun && entity.m_21223_() < entity.m_21233_()) {
                    float percent = 0.03f + 0.01f * (float) amplifier;
                    float max = entity.m_21233_();
                    // Example with max health 20: at amplifier 0, percent is 0.03, so heal = 1.5 +
                    // 0.6 + 0.12 = 2.22. At amplifier 2, percent is 0.05, so heal = 1.5 + 1.0 +
                    // 0.2 = 2.7.
                    float heal = 1.5f + max * percent + percent * 4.0f;
                    entity.m_5634_(heal);
                }
            }
        }
    }
}
