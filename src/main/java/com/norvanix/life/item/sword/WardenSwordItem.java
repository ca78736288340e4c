/*
 * Turns the sword into a held, bow-animated charge that fires one of two water skills on release.
 * Use begins only when WardenSwordEvents.isWaterOrRain holds for the player and m_41519_(this) on
 * m_36335_() is false. On release, water is checked again, and only when f_46443_ is false,
 * remainingTicks is subtracted from the 72000 returned by m_8105_ to get the charge time. Under 20
 * ticks calls doTidalSlash, otherwise doSummonTide, and each path first writes a cooldown through
 * m_41524_, shortened when isOceanResonance holds.
 */
package com.norvanix.life.item.sword;

import com.norvanix.life.event.WardenSwordEvents;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class WardenSwordItem extends SwordItem {

    // 蓄力时间阈值（20 tick = 1 秒）
    private static final int MIN_CHARGE_TICKS = 20;
    // 各技能冷却时间（tick）
    public static final int TIDAL_SLASH_CD = 40;
    public static final int SUMMON_TIDE_CD = 200;
    /**
     * Multiplied into the cooldown and truncated by the int cast: 40 becomes 28 and 200 becomes
     * 140.
     */
    public static final float OCEAN_CD_MULT = 0.7f;
    // 技能参数
    public static final float TIDAL_SLASH_DMG = 5.0f;
    public static final float SUMMON_TIDE_DPS = 2.0f;
    public static final int SUMMON_TIDE_RADIUS = 8;
    public static final int SUMMON_TIDE_DURATION = 80;
    public static final int TIDAL_SLASH_RANGE = 5;
    public static final float TIDAL_CHARGE_DMG = 6.0f;
    public static final int TIDAL_CHARGE_DIST = 15;

    public WardenSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Release reads this same value back through this.m_8105_(stack), so chargeTime always
        // subtracts from whatever is returned here.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    // 蓄力入口：校验水环境条件后开始蓄力动画
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Release writes m_41524_(this, cd) to this same m_36335_() object, so after a skill fires
        // a new charge is refused here while m_41519_(this) reports true.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!WardenSwordEvents.isWaterOrRain(player)) {
            // The message appears only when f_46443_ is true, while release does its work only
            // when it is false, so the two sides split the job.
            if (level.f_46443_) {
                player.m_5661_(Component.m_237115_("item.life.warden.water_required"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    // 释放入口：根据蓄力时长（参数为剩余时长，此处 m_8105_ - remainingTicks 即实际蓄力 tick）选择浪涌斩或唤潮
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int remainingTicks) {
        if (!(livingEntity instanceof Player player)) {
            return;
        }
        if (level.f_46443_) {
            return;
        }

        // Water is checked again because it may be gone by the time the charge ends; a failed
        // check ends the charge with no skill and no cooldown.
        if (!WardenSwordEvents.isWaterOrRain(player)) {
            return;
        }

        // Example: a remainingTicks of 71990 gives 72000 - 71990 = 10 ticks. That is under
        // MIN_CHARGE_TICKS, so it fires a slash.
        int chargeTime = this.m_8105_(stack) - remainingTicks;

        // Exactly 20 ticks already counts as a long charge: remainingTicks 71980 gives 20, which
        // takes the summon path.
        if (chargeTime < MIN_CHARGE_TICKS) {
            int cd = TIDAL_SLASH_CD;
            if (WardenSwordEvents.isOceanResonance(player)) {
                cd = (int) (cd * OCEAN_CD_MULT);
            }
            player.m_36335_().m_41524_(this, cd);
            WardenSwordEvents.doTidalSlash(player);
        } else {
            int cd = SUMMON_TIDE_CD;
            if (WardenSwordEvents.isOceanResonance(player)) {
                cd = (int) (cd * OCEAN_CD_MULT);
            }
            player.m_36335_().m_41524_(this, cd);
            WardenSwordEvents.doSummonTide(player);
        }
    }
}
