/*
 * Runs the heavy sword's two area attacks and adjusts damage for sword holders and sword
 * attackers. doGroundSplit and doSweep each gather living targets around the player. Each target
 * takes a physical hit and then a flowingLight hit. Each method then puts the heavy sword on
 * cooldown and, for a server player, sends that player a HeavySwordPacket naming the attack.
 * onLivingHurt is the only subscribed handler: it rescales each LivingHurtEvent in turn, first the
 * guard reduction for the victim, then the armour step and the honey cap based on the attacker's
 * main-hand item.
 */
package com.norvanix.life.event;

import com.norvanix.life.init.LifeDamageTypes;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.sword.HeavySwordItem;
import com.norvanix.life.item.sword.HoneySwordItem;
import com.norvanix.life.network.HeavySwordPacket;
import com.norvanix.life.network.ModNetworking;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 重剑事件处理
 *
 *   重砸：对 5 格内所有生物造成物理 + 虚无伤害，并将其向上击飞
 *   平扫：对前方 7 格内生物造成伤害，附加缓慢效果
 *   格挡：使用重剑期间受到的伤害减少 15%
 *   破甲：重剑攻击时，目标护甲的减伤效果只保留 85%
 *   蜂蜜剑：对非敌对生物的伤害上限为 1
 */
 
@Mod.EventBusSubscriber(modid = "life")
public class HeavySwordEvents {

    // =========================================================================
    // 地裂斩：执行 AOE
    // =========================================================================

    public static void doGroundSplit(Player player) {
        Level level = player.m_9236_();

        // 收集 5 格内生物（不包含自身）
        AABB aabb = player.m_20191_().m_82400_(5.0);
        // The box is the player's bounding box grown by 5 on every side, so reach is measured from
        // the box edges. Any living entity except the caster is hit, players included.
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class, aabb,
                e -> e != player && e.m_6084_()
        );

        for (LivingEntity target : targets) {
            // 基础伤害 10，亡灵额外 ×1.7
            float baseDamage = 10.0f;
            // Example: a matching target takes 10 × 1.7 = 17, which splits into 8.5 physical and
            // 8.5 void.
            if (target.m_6336_() == MobType.f_21641_) baseDamage *= 1.7f;

            // 物理、虚无各占一半
            float physicalDamage = baseDamage * 0.5f;
            // A target with 20 max health adds 20 × 0.07 = 1.4, so its void hit is 5 + 1.4 = 6.4.
            // Clearing the hurt-cooldown field between the two hits lets the second hit land
            // instead of being swallowed by the first hit's invulnerability window.
            float magicDamage    = baseDamage * 0.5f;

            // 虚无追加：最大生命值 * 0.07
            float hpBonusDamage  = target.m_21233_() * 0.07f;

            // 造成物理伤害
            target.m_6469_(player.m_269291_().m_269075_(player), physicalDamage);
            // 重置伤害间隔
            target.f_19802_ = 0;
            // 造成虚无伤害 + 虚无追加
            target.m_6469_(LifeDamageTypes.flowingLight(level, player), magicDamage + hpBonusDamage);

            // 向上击飞
            target.m_20256_(target.m_20184_().m_82520_(0, 1.2, 0));
            // Setting this flag sends the changed velocity to clients. The 1.2 is added to the
            // current vertical speed rather than replacing it.
            target.f_19864_ = true;
        }

        // 粒子效果
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    20, 0.8, 0.3, 0.8, 0.0
            );
        }

        // Passing null as the player lets every nearby player hear the sound, the caster included.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8f, 1.0f);

        // 设置 4 秒冷却
        player.m_36335_().m_41524_(ModItems.HEAVY_SWORD.get(), HeavySwordItem.GROUND_SPLIT_CD);

        // The cooldown is set even when no target was found. The packet goes only to the acting
        // player, and only when that player is a ServerPlayer, so a client-side call sends
        // nothing.
        if (player instanceof ServerPlayer sp) {
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new HeavySwordPacket(HeavySwordPacket.Type.GROUND_SPLIT)
            );
        }
    }

    // =========================================================================
    // 平扫：执行 AOE
    // =========================================================================

    public static void doSweep(Player player) {
        Level level = player.m_9236_();
        var look = player.m_20154_();
        // The look vector's Y is never used, so looking up or down only shortens the horizontal
        // reach.
        double forward = 7.0;
        double halfWidth = 2.0;   // 宽 4 格
        double halfHeight = 1.5;  // 高 3 格

        // 面向方向前方 7 格的矩形 AABB
        double minX = Math.min(player.m_20185_(), player.m_20185_() + look.f_82479_ * forward) - halfWidth;
        // The box is axis-aligned, spanning the player and the point 7 blocks ahead, widened by
        // halfWidth on X and Z. Facing +X from x=0, z=0 gives X from -2 to 9 and Z from -2 to 2.
        // Facing diagonally, the box grows to cover both axes.
        double maxX = Math.max(player.m_20185_(), player.m_20185_() + look.f_82479_ * forward) + halfWidth;
        double minY = player.m_20186_() - 0.3;
        // Height runs from 0.3 below the feet to halfHeight × 2 = 3 above them.
        double maxY = player.m_20186_() + halfHeight * 2;
        double minZ = Math.min(player.m_20189_(), player.m_20189_() + look.f_82481_ * forward) - halfWidth;
        double maxZ = Math.max(player.m_20189_(), player.m_20189_() + look.f_82481_ * forward) + halfWidth;

        AABB sweepBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class, sweepBox,
                e -> e != player && e.m_6084_()
        );

        for (LivingEntity target : targets) {
            // 基础伤害 8，亡灵额外 ×1.5
            float baseDamage = 8.0f;
            // Example: 8 × 1.5 = 12 for a matching target.
            if (target.m_6336_() == MobType.f_21641_) baseDamage *= 1.5f;

            // 固定：物理 70%、虚无 30%
            float fixedPhys = baseDamage * 0.7f;
            float fixedMagic = baseDamage * 0.3f;

            // 动态：玩家攻击伤害 * 0.3，其中物理 50%、虚无 50%
            float playerAtk = (float) player.m_21133_(Attributes.f_22281_);
            // Example: an attack attribute of 10 gives 3 extra, 1.5 to each part. With base 8,
            // physical is 5.6 + 1.5 = 7.1 and void is 2.4 + 1.5 = 3.9.
            float playerContrib = playerAtk * 0.3f;
            float playerPhys = playerContrib * 0.5f;
            float playerVoid = playerContrib * 0.5f;

            // 物理部分
            target.m_6469_(player.m_269291_().m_269075_(player), fixedPhys + playerPhys);
            // The reset serves the same purpose as in the ground split: the void hit must not be
            // blocked by the physical hit's invulnerability window.
            target.f_19802_ = 0;
            // 虚无部分
            target.m_6469_(LifeDamageTypes.flowingLight(level, player), fixedMagic + playerVoid);

            // 缓慢效果 3 秒
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        }

        // 粒子：沿面向方向排布
        if (level instanceof ServerLevel serverLevel) {
            // Eight bursts are placed at 0 to 7 blocks along the horizontal look components.
            for (int i = 0; i <= 7; i++) {
                double px = player.m_20185_() + look.f_82479_ * i;
                double py = player.m_20186_() + 1.0;
                double pz = player.m_20189_() + look.f_82481_ * i;
                serverLevel.m_8767_(
                        ParticleTypes.f_123766_,
                        px, py, pz,
                        2, 0.8, 0.5, 0.8, 0.0
                );
            }
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 0.8f);

        // 设置 2 秒冷却
        player.m_36335_().m_41524_(ModItems.HEAVY_SWORD.get(), HeavySwordItem.SWEEP_CD);

        // 通知客户端播放动画
        if (player instanceof ServerPlayer sp) {
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new HeavySwordPacket(HeavySwordPacket.Type.SWEEP)
            );
        }
    }

    // =========================================================================
    // 受伤处理：重剑格挡减伤、重剑破甲、蜂蜜剑伤害上限
    // =========================================================================

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        var victim = event.getEntity();

        // 格挡减伤 15%：玩家正在使用重剑时，伤害按 0.85 折减
        if (victim instanceof Player player && !player.m_9236_().f_46443_) {
            // Guard applies to any damage type while the victim player is using a HeavySwordItem.
            // For example, 20 incoming becomes 17.
            if (player.m_6117_()) {  // 正在使用物品
                ItemStack useItem = player.m_21211_();
                if (useItem.m_41720_() instanceof HeavySwordItem) {
                    event.setAmount(event.getAmount() * 0.85f);
                }
            }
        }

        // Everything below needs a living attacker. Damage with no source entity, or a non-living
        // one, keeps only the guard reduction.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        ItemStack weapon = attacker.m_21205_();

        // 重剑特性：每护甲点按 4% 计算护甲减伤（上限 80%），并只保留其中 85%
        if (weapon.m_41720_() instanceof HeavySwordItem) {
            float armorPoints = victim.m_21230_();        // 护甲值
            // Capping at 0.80 keeps the divisor 1 - armorPct at 0.2 or more.
            float armorPct = Math.min(armorPoints * 0.04f, 0.80f);
            if (armorPct > 0.001f) {
                // 抵消原有护甲减伤，改为按 85% 的减伤比例计算
                float currentDamage = event.getAmount();
                float effectiveReduction = armorPct * 0.85f;
                // Example: 10 armour gives armorPct 0.4, an effective reduction of 0.34 and a
                // multiplier of 0.66 / 0.6 = 1.1. With 20 or more armour the multiplier is 0.32 /
                // 0.2 = 1.6. Zero armour skips the step.
                float multiplier = (1.0f - effectiveReduction) / (1.0f - armorPct);
                event.setAmount(currentDamage * multiplier);
            }
        }

        // 蜂蜜剑特性：非敌对生物伤害上限 1
        if (weapon.m_41720_() instanceof HoneySwordItem) {
            // This runs after the guard and armour steps, so the cap of 1 holds over both. Enemy
            // victims keep the full amount.
            if (!(victim instanceof Enemy)) {
                event.setAmount(Math.min(event.getAmount(), 1.0f));
            }
        }
    }
}
