/*
 * Defines a rare weapon enchantment for the main hand with five levels, plus static helpers that
 * scale its bonus by level and pick its targets. Flat damage and the share of current health both
 * rise linearly from level 1 to level 5. Levels outside 1 to 5 are clamped to the end values.
 * isTarget checks membership in an entity tag rather than a fixed list.
 */
package com.norvanix.life.enchantment;

import com.norvanix.life.ModTags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * 远古克星附魔 Ancient Bane Enchantment。
 * 
 * 该附魔通过 {@link com.norvanix.life.ModTags.Entities#ANCIENT_BANE_TARGETS} 实体标签指定
 * 哪些生物能触发额外效果。
 * 
 * 基础伤害：
 * - 平击伤害：+0.5 到 +2.5（随等级增加）
 * - 生命值百分比伤害：目标当前生命值的 3%-7%（随等级增加）
 * 
 * 最大等级为 5 级。
 */
public class AncientBaneEnchantment extends Enchantment {
    /**
     * Also serves as the upper clamp in both helpers, and MAX_LEVEL - 1 is the number of steps the
     * interpolation spreads across.
     */
    public static final int MAX_LEVEL = 5;
    
    // 伤害常量
    private static final double MIN_HEALTH_PERCENT = 0.03;  // 1级
    private static final double MAX_HEALTH_PERCENT = 0.07;  // 5级
    private static final double MIN_FLAT_DAMAGE = 0.5;      // 1级
    private static final double MAX_FLAT_DAMAGE = 2.5;      // 5级

    public AncientBaneEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return MAX_LEVEL;
    }

    @Override
    public int m_6183_(int level) {
        // Each level adds 8, so level 1 gives 15 and level 5 gives 47.
        return 15 + (level - 1) * 8;
    }

    @Override
    public int m_6175_(int level) {
        // Adds a fixed 20 above m_6183_, so level 1 gives 35 and level 5 gives 67.
        return m_6183_(level) + 20;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    /**
     * 获取指定等级的生命值百分比伤害。
     * 线性插值：1级为3%，5级为7%。
     * 
     * @param level 附魔等级（1-5）
     * @return 生命值百分比
     */
    public static double getHealthPercent(int level) {
        // Levels of zero or below get the level-1 value instead of a smaller or negative share.
        if (level <= 1) return MIN_HEALTH_PERCENT;
        if (level >= MAX_LEVEL) return MAX_HEALTH_PERCENT;
        // Level 3 gives 0.03 + 2 × 0.04 / 4 = 0.05, which is 5% of current health.
        return MIN_HEALTH_PERCENT + (level - 1) * (MAX_HEALTH_PERCENT - MIN_HEALTH_PERCENT) / (MAX_LEVEL - 1);
    }

    /**
     * 获取指定等级的平击伤害。
     * 线性插值：1级为0.5，5级为2.5。
     * 
     * @param level 附魔等级（1-5）
     * @return 平击伤害值
     */
    public static double getFlatDamage(int level) {
        if (level <= 1) return MIN_FLAT_DAMAGE;
        if (level >= MAX_LEVEL) return MAX_FLAT_DAMAGE;
        // Each of the four steps adds 0.5, so level 2 gives 1.0 and level 4 gives 2.0.
        return MIN_FLAT_DAMAGE + (level - 1) * (MAX_FLAT_DAMAGE - MIN_FLAT_DAMAGE) / (MAX_LEVEL - 1);
    }

    /**
     * 判断给定实体是否为远古克星目标（通过实体标签检查）。
     * 
     * @param entity 待检查的实体
     * @return 是否为目标
     */
    public static boolean isTarget(Entity entity) {
        // A null entity is reported as not a target instead of throwing.
        if (entity == null) {
            return false;
        }
        // Changing the tag's contents changes which entities qualify, without touching this class.
        return entity.m_6095_().m_204039_(ModTags.Entities.ANCIENT_BANE_TARGETS);
    }
}
