/*
 * Gem item with three actions. m_6880_ marks a target entity, m_7203_ marks the player with
 * shorter values, and static throwBlade spends a gem from the m_21205_ stack to spawn a
 * PurpuriteBladeEntity. A mark is a game-time deadline stored as a long under IMMUNITY_KEY in the
 * entity's persistent data, plus an f_19619_ effect of matching length, particles and a sound.
 * Both marking methods check and set the cooldown keyed on this item, so using either blocks both
 * until it ends. throwBlade does no cooldown check.
 */
package com.norvanix.life.item;

import com.norvanix.life.entity.PurpuriteBladeEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PurpuriteGemItem extends Item {
    /**
     * Holds an absolute tick, not a remaining count: a target marked at game time 5000 stores
     * 5200, so readers compare it with the current game time.
     */
    public static final String IMMUNITY_KEY = "PurpuriteImmunityUntil";

    // 对目标生效参数
    private static final int TARGET_IMMUNITY_TICKS = 200;
    private static final int TARGET_GLOW_TICKS = 200;
    /**
     * Exceeds the 200-tick mark and glow, leaving a 110-tick gap before the gem can mark again.
     */
    private static final int TARGET_COOLDOWN_TICKS = 310;

    // 对自己生效参数（右键空气）
    private static final int SELF_IMMUNITY_TICKS = 120;
    private static final int SELF_GLOW_TICKS = 120;
    /**
     * Leaves a 60-tick gap after the 120-tick self mark ends.
     */
    private static final int SELF_COOLDOWN_TICKS = 180;

    public PurpuriteGemItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();
        // Returns before any state change when m_5776_ is true, so the mark and cooldown are set
        // only when it is false; the ServerLevel cast below relies on this.
        if (level.m_5776_()) return InteractionResult.CONSUME;

        // 冷却检查
        if (player.m_36335_().m_41519_(this)) return InteractionResult.PASS;

        long gameTime = level.m_46467_();
        target.getPersistentData().m_128356_(IMMUNITY_KEY, gameTime + TARGET_IMMUNITY_TICKS);
        // The glow length equals the immunity window, so the visible effect ends at the stored
        // deadline.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, TARGET_GLOW_TICKS, 0, false, false, true));

        spawnParticles((ServerLevel) level, target);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F);

        // 使用对目标的冷却
        player.m_36335_().m_41524_(this, TARGET_COOLDOWN_TICKS);

        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Same guard as in m_6880_, again protecting the ServerLevel cast on the next steps.
        if (level.m_5776_()) return InteractionResultHolder.m_19096_(stack);

        // 冷却中不处理
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19098_(stack);

        long gameTime = level.m_46467_();
        // At game time 5000 the player's deadline is 5120, and the cooldown set below allows the
        // next mark at 5180.
        player.getPersistentData().m_128356_(IMMUNITY_KEY, gameTime + SELF_IMMUNITY_TICKS);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, SELF_GLOW_TICKS, 0, false, false, true));

        spawnParticles((ServerLevel) level, player);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.5F);

        // 使用对自己的冷却
        player.m_36335_().m_41524_(this, SELF_COOLDOWN_TICKS);

        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * 主手持紫玉时消耗一个（创造模式除外）并掷出紫玉刃
     */
    public static void throwBlade(Player player) {
        // 检查主手物品是否为紫玉
        ItemStack stack = player.m_21205_();
        // Makes the method a no-op unless the main-hand stack is this item type, so callers need
        // not check first.
        if (!(stack.m_41720_() instanceof PurpuriteGemItem)) {
            return;
        }

        Level level = player.m_9236_();
        // Placed after the type check but before consumption, so nothing is spent when m_5776_ is
        // true.
        if (level.m_5776_()) return;

        // 消耗手持的紫玉
        if (!player.m_7500_()) {
            // The stack is reduced before the blade is created; a last gem still yields a blade
            // because the type check already passed.
            stack.m_41774_(1);
        }

        // The blade receives the player's f_22281_ attribute value as read at throw time, cast to
        // float.
        float atk = (float) player.m_21133_(Attributes.f_22281_);
        PurpuriteBladeEntity blade = new PurpuriteBladeEntity(level, player, atk);
        level.m_7967_(blade);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.5F);
    }

    private static void spawnParticles(ServerLevel level, LivingEntity entity) {
        double x = entity.m_20185_();
        double y = entity.m_20188_();
        double z = entity.m_20189_();
        // Twelve particles around the entity, each offset by (random − 0.5) times 0.8 horizontally
        // or 1.2 vertically; a draw of 0.9 gives a horizontal offset of 0.4 × 0.8 = 0.32.
        for (int i = 0; i < 12; i++) {
            level.m_8767_(
                ParticleTypes.f_123810_,
                x + (level.f_46441_.m_188500_() - 0.5) * 0.8,
                y + (level.f_46441_.m_188500_() - 0.5) * 1.2,
                z + (level.f_46441_.m_188500_() - 0.5) * 0.8,
                1,
                0.02, 0.02, 0.02,
                0.05
            );
        }
    }
}
