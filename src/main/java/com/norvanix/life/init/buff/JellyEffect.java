/*
 * Changes fall and projectile hits on players under the jelly effect, server side only: the hurt
 * amount is halved, a sound plays, and the player's velocity is rewritten. A fall replaces
 * vertical velocity with a bounce computed from the incoming amount. A projectile adds a fixed
 * horizontal push away from its source and sets vertical velocity to 0.6. When a hit counts as
 * both, the bounce is applied first and then overwritten by the projectile's 0.6.
 */
package com.norvanix.life.init.buff;

import com.norvanix.life.ModSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 果冻（Jelly）状态效果。
 * 持有此状态时：
 * - 坠落伤害会被转换为向上的反弹速度；
 * - 坠落与弹射物伤害减半；
 * - 受到弹射物伤害时，向远离来源方向弹开，并给予向上的弹跳。
 */
public class JellyEffect extends MobEffect {
    public JellyEffect() { super(MobEffectCategory.NEUTRAL, 0xCCCC); }

    @Mod.EventBusSubscriber(modid = "life")
    public static class Events {
        @SubscribeEvent
        public static void onLivingHurt(LivingHurtEvent event) {
            if (!(event.getEntity() instanceof Player player)) return;
            if (player.m_9236_().f_46443_) return;
            MobEffectInstance eff = player.m_21124_(ModEffects.JELLY.get());
            if (eff == null) return;
            DamageSource src = event.getSource();
            boolean isFall = src.m_269533_(DamageTypeTags.f_268549_);
            // A hit counts as projectile either through the f_268524_ tag or because m_7640_ is a
            // Projectile, so untagged projectile damage still qualifies.
            boolean isProjectile = src.m_269533_(DamageTypeTags.f_268524_) || src.m_7640_() instanceof Projectile;
            if (!isFall && !isProjectile) return;

            float amt = event.getAmount();
            if (isFall) {
                double fallDist = amt;
                // The bounce uses the amount read before halving; an amount of 9 gives 0.7 ×
                // sqrt(1.44) = 0.84. The max with 0 keeps sqrt from a negative input.
                double bounceVel = 0.7d * Math.sqrt(0.16d * Math.max(fallDist, 0.0d));
                // Only the vertical component is replaced; horizontal velocity is kept as it was.
                player.m_20334_(player.m_20184_().f_82479_, bounceVel, player.m_20184_().f_82481_);
            }
            // Halving applies to both kinds of hit and comes after the bounce was taken from the
            // full amount.
            event.setAmount(amt * 0.5f);

            // 播放 DUANG 音效
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.DUANG.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

            // Fall-only hits end here, after the sound.
            if (!isProjectile) return;
            double x = 0.0d, z = 0.0d;
            // The push points away from m_7639_ when it is set, otherwise from m_7640_. If both
            // are null, or the source is within 0.001 horizontally, only the vertical value
            // applies.
            if (src.m_7639_() != null) {
                double dx = player.m_20185_() - src.m_7639_().m_20185_();
                double dz = player.m_20189_() - src.m_7639_().m_20189_();
                double len = Math.sqrt(dx * dx + dz * dz);
                // Normalizing makes the push 0.47 long at any distance. A source offset by dx 3
                // and dz 4 has len 5, giving x 0.282 and z 0.376.
                if (len > 0.001d) { x = dx / len * 0.47d; z = dz / len * 0.47d; }
            } else if (src.m_7640_() != null) {
                double dx = player.m_20185_() - src.m_7640_().m_20185_();
                double dz = player.m_20189_() - src.m_7640_().m_20189_();
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len > 0.001d) { x = dx / len * 0.47d; z = dz / len * 0.47d; }
            }
            double y = 0.6d;
            // The push is added to the existing horizontal velocity, while vertical velocity is
            // set outright.
            player.m_20334_(player.m_20184_().f_82479_ + x, y, player.m_20184_().f_82481_ + z);
        }
    }
}
