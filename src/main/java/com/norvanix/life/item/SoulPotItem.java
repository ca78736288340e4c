/*
 * A curio item that keeps a spirit amount between 0 and MAX_SPIRIT and an active flag in its stack
 * tag, and fits only the fog curio slot. Every spirit write goes through setSpirit's clamp, and
 * addSpirit and drainSpirit return how much actually changed. Using it while m_6144_ holds flips
 * the active flag on the server and plays particles and a sound.
 */
package com.norvanix.life.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class SoulPotItem extends Item implements ICurioItem {

    public static final int MAX_SPIRIT = 300;
    public static final String SPIRIT_TAG = "life_spirit";
    public static final String ACTIVE_TAG = "life_spirit_active";
    public static final String FOG_SLOT = "fog";

    public SoulPotItem(Properties properties) {
        super(properties);
    }

    public static int getSpirit(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(SPIRIT_TAG) : 0;
    }

    public static void setSpirit(ItemStack stack, int value) {
        // Clamps to 0..MAX_SPIRIT, so a value of 450 stores 300 and -5 stores 0.
        stack.m_41784_().m_128405_(SPIRIT_TAG, Math.max(0, Math.min(MAX_SPIRIT, value)));
    }

    public static int addSpirit(ItemStack stack, int amount) {
        int current = getSpirit(stack);
        if (amount <= 0 || current >= MAX_SPIRIT) return 0;
        // Adds only up to the cap: with 280 stored, adding 50 adds 20 and returns 20.
        int added = Math.min(amount, MAX_SPIRIT - current);
        setSpirit(stack, current + added);
        return added;
    }

    public static int drainSpirit(ItemStack stack, int amount) {
        int current = getSpirit(stack);
        if (amount <= 0 || current <= 0) return 0;
        // Drains no more than is stored: with 30 stored, draining 50 leaves 0 and returns 30.
        int drained = Math.min(amount, current);
        setSpirit(stack, current - drained);
        return drained;
    }

    // A pot without the tag counts as active.
    public static boolean isActive(ItemStack stack) {
        return !stack.m_41782_() || !stack.m_41783_().m_128441_(ACTIVE_TAG)
                || stack.m_41783_().m_128471_(ACTIVE_TAG);
    }

    public static void setActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(ACTIVE_TAG, active);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without m_6144_ the use passes and the stack is left untouched.
        if (!player.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!level.f_46443_) {
            // Flips the current reading, so a pot that never had the tag goes from active to
            // inactive on its first toggle.
            boolean active = !isActive(stack);
            setActive(stack, active);
            playToggleFeedback(player, active);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public static void playToggleFeedback(Player player, boolean active) {
        Level level = player.m_9236_();
        // Particles are sent only from a ServerLevel, while the sound call below runs for any
        // level.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(active ? ParticleTypes.f_123746_ : ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20186_() + 1.4, player.m_20189_(),
                    12, 0.3, 0.35, 0.3, 0.02);
        }
        player.m_5496_(active ? SoundEvents.f_11871_ : SoundEvents.f_11937_, 0.7F, active ? 1.2F : 1.0F);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Both equip checks accept only slots whose identifier is FOG_SLOT.
        return FOG_SLOT.equals(slotContext.identifier());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return FOG_SLOT.equals(slotContext.identifier());
    }
}
