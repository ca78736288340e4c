/*
 * Drinkable bottle. m_7203_ starts use on every call with no condition, and m_6164_ and m_8105_
 * report UseAnim.DRINK and DRINK_DURATION. m_5922_ gives a Player the HARVEST effect for
 * EFFECT_DURATION ticks and takes one bottle unless m_7500_ is true.
 */
package com.norvanix.life.item;

import com.norvanix.life.init.buff.ModEffects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class RaidBottleItem extends Item {
    private static final int DRINK_DURATION = 32;
    /**
     * 3600 ticks is three minutes at the standard 20 ticks per second.
     */
    private static final int EFFECT_DURATION = 3600;

    public RaidBottleItem() {
        // The stack cap of 16 is set here, which is why ModItems registers this item with
        // RaidBottleItem::new.
        super(new Properties().m_41487_(16));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return DRINK_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Other living entities can reach this method too; they get no effect and the stack comes
        // back unchanged.
        if (entity instanceof Player player) {
            if (!level.f_46443_) {
                // Amplifier 0, with both trailing flags false.
                player.m_7292_(new MobEffectInstance(
                        ModEffects.HARVEST.get(),
                        EFFECT_DURATION,
                        0,
                        false,
                        false
                ));

                if (!player.m_7500_()) {
                    stack.m_41774_(1);
                }
            }
        }
        // The same stack is returned, possibly reduced to empty; no container item is handed back.
        return stack;
    }
}
