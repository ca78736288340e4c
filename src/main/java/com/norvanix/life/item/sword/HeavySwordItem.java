/*
 * A sword whose use is a charge capped at MAX_BLOCK_TICKS. While the charge runs, m_5929_ shows
 * particles and plays a cue as the held time crosses thresholds. When it ends, m_5551_ turns the
 * held time into either a sweep or a ground split, delegated to HeavySwordEvents with the player.
 * A charge that reaches zero remaining ticks, including the call from m_5922_, only starts a
 * cooldown. Melee hits roll separately for an extra effect and knockback on the target.
 */
package com.norvanix.life.item.sword;

import com.norvanix.life.event.HeavySwordEvents;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class HeavySwordItem extends SwordItem {

    // 属性常量
    public static final float ARMOR_PENETRATION = 0.15f; // 15% 穿甲
    public static final float BLOCK_DR = 0.15f;          // 15% 格挡减伤
    public static final float HEAVY_VERDICT_CHANCE = 0.30f; // 30% 重判定

    // 冲击裂斩：蓄力阈值
    public static final int SWEEP_MIN_TICKS = 10;        // 0.5s
    /**
     * Upper (exclusive) bound of the sweep window and lower bound of the ground split: holding
     * 10–39 ticks sweeps, holding 40 or more splits.
     */
    public static final int GROUND_SPLIT_MIN_TICKS = 40; // 2.0s
    /**
     * Returned as the use duration, so remainingTicks counts down from 80 and used = 80 -
     * remainingTicks.
     */
    public static final int MAX_BLOCK_TICKS = 80;        // 4.0s
    public static final int GROUND_SPLIT_CD = 80;        // 4.0s
    public static final int SWEEP_CD = 40;               // 2.0s

    /**
     * Applied only when a charge reaches zero remaining ticks; no attack happens in that case.
     */
    private static final int BLOCK_TIMEOUT_CD = 50; // 蓄满超时 CD

    public HeavySwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return MAX_BLOCK_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the item is on cooldown the use is refused, so no charge starts and no release
        // logic can run.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingTicks) {
        int duration = m_8105_(stack);
        // Example: remainingTicks 65 gives used 15, inside the sweep window.
        int used = duration - remainingTicks;

        // 蓄力粒子
        if (used >= SWEEP_MIN_TICKS && used < GROUND_SPLIT_MIN_TICKS) {
            // Particles appear on every other tick from 10 to 38. They are spawned only through
            // the server level, which broadcasts them.
            if (used % 2 == 0 && level instanceof ServerLevel serverLevel) {
                double x = livingEntity.m_20185_();
                double y = livingEntity.m_20186_() + livingEntity.m_20192_() * 0.5;
                double z = livingEntity.m_20189_();
                serverLevel.m_8767_(ParticleTypes.f_123809_, x, y, z, 10,
                        0.5, 0.4, 0.5, 0.0);
            }
        }

        // 蓄满提示音
        if (used == GROUND_SPLIT_MIN_TICKS) {
            // The equality test makes this fire on the single tick the charge reaches 40, marking
            // the switch from sweep to ground split.
            level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(),
                    livingEntity.m_20189_(), SoundEvents.f_12376_,
                    SoundSource.PLAYERS, 0.8f, 2.0f);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) {
        if (!(entity instanceof Player player)) return;
        // Attacks and cooldowns are resolved on the server only.
        if (level.f_46443_) return;

        // Zero remaining means the full 80 ticks were held, so the cooldown is set and neither
        // attack fires.
        if (remainingTicks == 0) {
            // 蓄满超时：进入冷却
            player.m_36335_().m_41524_(this, BLOCK_TIMEOUT_CD);
            return;
        }

        int duration = m_8105_(stack);
        int used = duration - remainingTicks;

        // Held times under 10 do nothing. Example: release at remaining 50 gives used 30 and a
        // sweep; remaining 30 gives used 50 and a ground split.
        if (used >= SWEEP_MIN_TICKS && used < GROUND_SPLIT_MIN_TICKS) {
            // 横扫
            HeavySwordEvents.doSweep(player);
        } else if (used >= GROUND_SPLIT_MIN_TICKS) {
            // 冲击裂斩
            HeavySwordEvents.doGroundSplit(player);
        }
    }

    // The game ends a use that runs its full duration through finishUsingItem, not releaseUsing.
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Passing 0 routes a full-length use into the timeout branch above.
        m_5551_(stack, level, entity, 0);
        return stack;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The roll runs on the server only, so the client never applies the effect twice.
        if (!attacker.m_9236_().f_46443_) {
            // 30% 重判定
            if (attacker.m_9236_().f_46441_.m_188501_() < HEAVY_VERDICT_CHANCE) {
                // 施加减益（5秒）
                target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 2));
                // 强制击退
                double dx = attacker.m_20185_() - target.m_20185_();
                double dz = attacker.m_20189_() - target.m_20189_();
                // The attacker-minus-target offset on x and z is passed as the knockback
                // direction, with strength 1.0.
                target.m_147240_(1.0, dx, dz);
            }
        }
        // The parent hit handling runs whether or not the 30% roll succeeds.
        return super.m_7579_(stack, target, attacker);
    }
}
