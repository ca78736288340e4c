/*
 * Applies the GHOST effect to players and undoes it once the effect is gone. On each living tick
 * of a player, applyGhost runs while the effect is present and removeGhost runs otherwise.
 * applyGhost saves the original ability fields into persistent data once, under the KEY_
 * constants, with KEY_STATE_SAVED marking the save. removeGhost and onPlayerLogout restore from
 * those keys, then delete them and the attack modifier. onLivingHurt cancels damage a ghost player
 * or its projectile deals, and one damage type against a ghost.
 */
package com.norvanix.life.event;

import com.norvanix.life.init.buff.ModEffects;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 鬼魂状态效果处理器。
 *
 * <p>当玩家拥有 GHOST 状态时，执行以下逻辑：</p>
 * <ul>
 *   <li>获得飞行能力，飞行时无碰撞，飞行速度固定</li>
 *   <li>攻击伤害归零，自身及其投射物造成的伤害被取消</li>
 *   <li>每 4 tick 生成 1 次粒子效果</li>
 * </ul>
 *
 * <p>原始飞行状态保存在玩家持久化数据中，效果结束或登出时恢复。</p>
 */
@Mod.EventBusSubscriber(modid = "life")
public class GhostEffectHandler {

    /** 用于零攻击伤害加成的 attribute modifier UUID */
    private static final UUID GHOST_DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final String GHOST_DAMAGE_NAME = "ghost_zero_attack";

    /** 鬼魂飞行速度 */
    private static final float GHOST_FLY_SPEED = 0.09F;

    private static final String KEY_STATE_SAVED = "life_ghost_state_saved";
    private static final String KEY_ORIG_MAYFLY = "life_ghost_orig_mayfly";
    private static final String KEY_ORIG_FLYING = "life_ghost_orig_flying";
    private static final String KEY_ORIG_NO_PHYSICS = "life_ghost_orig_no_physics";
    private static final String KEY_ORIG_FLY_SPEED = "life_ghost_orig_fly_speed";

    // ── 状态管理 ──

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // The effect is checked on every tick, so its presence alone decides the state; no
        // separate start or end hook exists.
        if (player.m_21023_(ModEffects.GHOST.get())) {
            applyGhost(player);
        } else {
            removeGhost(player);
        }
    }

    private static void applyGhost(Player player) {
        CompoundTag pd = player.getPersistentData();

        // 仅首次生效时保存原始飞行状态
        if (!pd.m_128471_(KEY_STATE_SAVED)) {
            // Saving only while KEY_STATE_SAVED is unset keeps the values written below on every
            // tick from overwriting the originals.
            pd.m_128379_(KEY_ORIG_MAYFLY, player.m_150110_().f_35936_);
            pd.m_128379_(KEY_ORIG_FLYING, player.m_150110_().f_35935_);
            pd.m_128379_(KEY_ORIG_NO_PHYSICS, player.f_19794_);
            pd.m_128350_(KEY_ORIG_FLY_SPEED, player.m_150110_().m_35942_());
            pd.m_128379_(KEY_STATE_SAVED, true);
        }

        // 飞行能力
        player.m_150110_().f_35936_ = true;
        // f_19794_ is copied from f_35935_ on every tick, so it follows that flag for as long as
        // the effect lasts.
        player.f_19794_ = player.m_150110_().f_35935_;
        // Set again each tick, so a change to this speed from elsewhere lasts at most one tick.
        player.m_150110_().m_35943_(GHOST_FLY_SPEED);

        // 非睡眠状态下强制为站立姿态
        if (!player.m_5803_()) {
            // Skipped while m_5803_ is true; otherwise the pose is reset each tick.
            player.m_20124_(Pose.STANDING);
            player.m_20282_(false);
        }

        // 攻击锁定：属性修改器强制攻击伤害为 0
        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);
        // The UUID lookup keeps a single modifier per player across ticks. MULTIPLY_TOTAL with
        // -1.0 multiplies the final value by 1 + (-1.0) = 0, so an attack value of 7 becomes 0.
        if (attr != null && attr.m_22111_(GHOST_DAMAGE_UUID) == null) {
            attr.m_22118_(new AttributeModifier(
                    GHOST_DAMAGE_UUID, GHOST_DAMAGE_NAME, -1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        // 粒效
        spawnGhostParticles(player);
    }

    private static void removeGhost(Player player) {
        CompoundTag pd = player.getPersistentData();
        // This runs each tick for every player without the effect, so the check makes it do
        // nothing until a state has been saved.
        if (!pd.m_128471_(KEY_STATE_SAVED)) {
            return;
        }

        // 恢复原始飞行状态
        restoreState(player);
        unstickCrawlPose(player);
        cleanupKeys(pd);

        // 移除攻击伤害修改器
        removeDamageModifier(player);
    }

    /** 效果结束时若残留爬行姿态，且站立空间无碰撞，则恢复为站立 */
    private static void unstickCrawlPose(Player player) {
        if (player.m_20089_() != Pose.SWIMMING) return;
        // If any of m_20069_, m_20077_, m_21255_ or m_20159_ is true, the pose is left alone.
        if (player.m_20069_() || player.m_20077_() || player.m_21255_() || player.m_20159_()) return;

        EntityDimensions dims = player.m_6972_(Pose.STANDING);
        // The standing box from m_6972_ at the current position is passed through m_82400_(-0.02)
        // before the m_45756_ test, and the pose changes only when that test is true.
        AABB standingBox = dims.m_20384_(player.m_20185_(), player.m_20186_(), player.m_20189_()).m_82400_(-0.02);
        if (player.m_9236_().m_45756_(player, standingBox)) {
            player.m_20124_(Pose.STANDING);
            player.m_20282_(false);
        }
    }

    private static void restoreState(Player player) {
        CompoundTag pd = player.getPersistentData();
        // Both callers check KEY_STATE_SAVED first, so these keys were written by applyGhost when
        // read here.
        player.m_150110_().f_35936_ = pd.m_128471_(KEY_ORIG_MAYFLY);
        player.m_150110_().f_35935_ = pd.m_128471_(KEY_ORIG_FLYING);
        player.f_19794_ = pd.m_128471_(KEY_ORIG_NO_PHYSICS);
        player.m_150110_().m_35943_(pd.m_128457_(KEY_ORIG_FLY_SPEED));
    }

    private static void cleanupKeys(CompoundTag pd) {
        // Removing KEY_STATE_SAVED lets the next applyGhost save the then-current state again.
        pd.m_128473_(KEY_STATE_SAVED);
        pd.m_128473_(KEY_ORIG_MAYFLY);
        pd.m_128473_(KEY_ORIG_FLYING);
        pd.m_128473_(KEY_ORIG_NO_PHYSICS);
        pd.m_128473_(KEY_ORIG_FLY_SPEED);
    }

    private static void removeDamageModifier(Player player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);
        if (attr != null) {
            attr.m_22120_(GHOST_DAMAGE_UUID);
        }
    }

    private static void spawnGhostParticles(Player player) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        // 每 4 tick 生成 1 次粒效
        if (player.f_19797_ % 4 != 0) return;

        // 在玩家身体周围随机偏移位置生成粒子
        double px = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.2;
        double py = player.m_20186_() + level.f_46441_.m_188500_() * player.m_20206_();
        double pz = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.2;
        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                px, py, pz,
                1,       // count
                0.02, 0.02, 0.02, // offset
                0.01     // speed
        );
    }

    // ── 伤害处理 ──

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // ① 鬼魂玩家免疫这一类型的伤害
        if (event.getEntity() instanceof Player victim
                && victim.m_21023_(ModEffects.GHOST.get())
                && event.getSource().m_276093_(DamageTypes.f_268612_)) {
            // Each case zeroes and cancels, then returns, so at most one case acts on an event.
            event.setAmount(0.0F);
            event.setCanceled(true);
            return;
        }

        // ② 鬼魂玩家攻击其他实体时输出伤害为 0
        if (event.getSource().m_7639_() instanceof Player player
                && player.m_21023_(ModEffects.GHOST.get())) {
            // Checks the m_7639_ entity of the source; only when this misses is the projectile
            // case below tried.
            event.setAmount(0.0F);
            event.setCanceled(true);
            return;
        }

        // ③ 鬼魂玩家发射的投射物伤害为 0
        if (event.getSource().m_7640_() instanceof Projectile projectile
                && projectile.m_19749_() instanceof Player shooter
                && shooter.m_21023_(ModEffects.GHOST.get())) {
            // Matches through m_7640_ when it is a Projectile whose m_19749_ owner is a player
            // with the effect.
            event.setAmount(0.0F);
            event.setCanceled(true);
        }
    }

    // ── 登出时恢复原始状态 ──

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        CompoundTag pd = player.getPersistentData();
        // Unlike removeGhost, no pose fix runs here. Because the keys are deleted, a player who
        // returns with the effect gets a fresh save on the next tick.
        if (pd.m_128471_(KEY_STATE_SAVED)) {
            restoreState(player);
            cleanupKeys(pd);
            removeDamageModifier(player);
        }
    }
}
