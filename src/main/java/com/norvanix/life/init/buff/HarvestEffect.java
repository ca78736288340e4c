/*
 * For a player under the harvest effect who hits a villager while holding Items.f_42614_ in the
 * main hand, each hit lowers the villager's max health and may drop Items.f_42616_. The third hit
 * kills the villager. Each villager's persistent data keeps its max health from the first such hit
 * and a running hit count. Every reduction is therefore a share of that first value, not of the
 * current max.
 */
package com.norvanix.life.init.buff;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 收获状态效果。
 * 持有此状态时，玩家使用铁斧攻击村民可：
 * - 每次命中将村民的生命上限降低其初始上限的 35%（最低 1）；
 * - 随机掉落 0、2、3 或 4 颗绿宝石；
 * - 第 3 次命中时，村民生命上限降为 1 并被杀死；
 * - 命中次数与初始上限记录在每个村民的持久数据中。
 */
public class HarvestEffect extends MobEffect {
    public HarvestEffect() { super(MobEffectCategory.NEUTRAL, 0xFFD700); }

    @Mod.EventBusSubscriber(modid = "life")
    public static class Events {
        @SubscribeEvent
        public static void onAttackEntity(AttackEntityEvent event) {
            Player player = event.getEntity();
            if (player.m_9236_().f_46443_) return;
            MobEffectInstance eff = player.m_21124_(ModEffects.HARVEST.get());
            if (eff == null) return;
            Entity target = event.getTarget();
            if (!(target instanceof Villager villager)) return;
            ItemStack main = player.m_21205_();
            // All guards run before any state is written, so attacks that fail a check leave the
            // villager's data and health untouched.
            if (!main.m_150930_(Items.f_42614_)) return;

            // 初始化与累计
            if (!villager.getPersistentData().m_128441_("life_harvest_origin")) {
                float origin = (float) villager.m_21133_(Attributes.f_22276_);
                villager.getPersistentData().m_128350_("life_harvest_origin", origin);
                villager.getPersistentData().m_128405_("life_harvest_count", 0);
            }
            float originalMax = villager.getPersistentData().m_128457_("life_harvest_origin");
            // The count is incremented and stored before the health change, so it already reflects
            // this hit: 1, 2, then 3.
            int cnt = villager.getPersistentData().m_128451_("life_harvest_count") + 1;
            villager.getPersistentData().m_128405_("life_harvest_count", cnt);

            // 生命上限更新
            float reduce = originalMax * 0.35f;
            // With an origin of 20, reduce is 7, so the max goes 20 to 13 to 6, and the third hit
            // forces it to 1. The floor of 1 keeps a small origin from reaching zero or below.
            float newMax = Math.max(1.0f, villager.m_21233_() - reduce);
            if (cnt >= 3) newMax = 1.0f;
            villager.m_21051_(Attributes.f_22276_).m_22100_(newMax);
            // Current health is clamped down so it never exceeds the new max.
            if (villager.m_21223_() > newMax) villager.m_21153_(newMax);

            // 掉落绿宝石
            float roll = player.m_9236_().f_46441_.m_188501_();
            int em;
            // For a roll uniform over [0,1), these thresholds give no drop 10% of the time, two
            // 50%, three 30% and four 10%.
            if (roll < 0.1f) em = 0; else if (roll < 0.6f) em = 2; else if (roll < 0.9f) em = 3; else em = 4;
            if (em > 0) villager.m_19983_(new ItemStack(Items.f_42616_, em));

            // The kill comes after the drop, so the third hit still drops items.
            if (cnt >= 3) {
                villager.m_6074_(); // 杀死村民
            }
        }
    }
}
