/*
 * Keeps a mark count on a living entity's persistent data, together with a countdown and the
 * marking weapon's infusion ids as a semicolon-joined string. addMark raises the count, resets the
 * countdown and rescales two attribute slowdowns. tick, called per entity, counts down and
 * detonates when the timer runs out. A mark added at seven or more detonates first and restarts at
 * one. Detonation deals damage in bands by mark count, adds knockback or area damage at higher
 * bands, passes infusion handling to PinkSwordEvents and removes the slowdown.
 */
package com.norvanix.life.item.sword;

import com.norvanix.life.event.PinkSwordEvents;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * 多层标记系统：攻击附加标记并减速，标记满层或超时后引爆，层数越多引爆效果越强；
 * 带虚空扭曲时标记持续时间更短、引爆伤害更高。
 */
public class MarkTracker {

    /**
     * The three keys are written together in addMark and removed together in tick, so a count
     * never outlives its timer.
     */
    private static final String KEY_MARKS = "pink_sword_marks";
    private static final String KEY_TIMER = "pink_sword_mark_timer";
    private static final String KEY_INFUSION = "pink_sword_infusion";

    /**
     * Multiplied by the mark count as MULTIPLY_TOTAL modifiers: 3 marks give -0.24 movement speed
     * and -0.45 attack speed.
     */
    private static final double SPEED_PER_LAYER = -0.08;
    private static final double ATTACK_SPEED_PER_LAYER = -0.15;

    private static final int DEFAULT_MARK_DURATION = 120;
    /**
     * Countdown length in tick calls; the void_warp infusion halves it from 120 to 60.
     */
    private static final int VOID_WARP_DURATION = 60;
    public static final int MAX_MARKS = 7;

    /**
     * Bands by mark count: 1–3 use LOW, 4–6 use MID, 7 and above use FULL.
     */
    private static final double BASE_DMG_LOW = 4.0;
    private static final double BASE_DMG_MID = 8.0;
    private static final double BASE_DMG_FULL = 16.0;

    /**
     * Fixed UUIDs make each new modifier replace the old one, so an entity carries at most one of
     * each.
     */
    private static final UUID SPEED_MOD_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final UUID ATK_SPEED_MOD_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    public static int getMarks(LivingEntity entity) {
        return entity.getPersistentData().m_128451_(KEY_MARKS);
    }

    public static void addMarks(LivingEntity target, LivingEntity attacker, int count) {
        // Each iteration can detonate on its own once the count is already at MAX_MARKS.
        for (int i = 0; i < count; i++) addMark(target, attacker);
    }

    public static void addMark(LivingEntity target, LivingEntity attacker) {
        int marks = target.getPersistentData().m_128451_(KEY_MARKS);

        StringBuilder infusionIdsStr = new StringBuilder();
        ItemStack weapon = attacker.m_21205_();
        // Ids are read only when the attacker's main-hand item is a PinkSwordItem; otherwise the
        // string is empty, which disables void_warp and the detonation hand-off.
        if (weapon.m_41720_() instanceof PinkSwordItem) {
            List<String> ids = PinkSwordEvents.getInfusionIds(weapon);
            infusionIdsStr.append(String.join(";", ids));
        }
        String infusionIds = infusionIdsStr.toString();

        // The detonation uses the old count. Example: at 7 marks, another hit detonates with 7,
        // and the count then becomes 1.
        if (marks >= MAX_MARKS) {
            detonate(target, marks, infusionIds);
            marks = 0;
        }

        marks++;
        // This is a substring test, so any joined id containing "void_warp" matches.
        boolean hasVoidWarp = infusionIds.contains("void_warp");
        int duration = hasVoidWarp ? VOID_WARP_DURATION : DEFAULT_MARK_DURATION;

        target.getPersistentData().m_128405_(KEY_MARKS, marks);
        target.getPersistentData().m_128405_(KEY_TIMER, duration);
        // Overwritten on every mark, so a timeout detonation uses the ids of the most recent
        // marking weapon.
        target.getPersistentData().m_128359_(KEY_INFUSION, infusionIds);

        applySlowdown(target, marks);
    }

    public static void tick(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return;
        int marks = entity.getPersistentData().m_128451_(KEY_MARKS);
        if (marks <= 0) return;

        // Example: a fresh timer of 120 reaches 0 on the 120th call, which detonates on that same
        // call.
        int timer = entity.getPersistentData().m_128451_(KEY_TIMER) - 1;
        if (timer <= 0) {
            String infusionIds = entity.getPersistentData().m_128461_(KEY_INFUSION);
            detonate(entity, marks, infusionIds);
            // Removing the count makes later ticks return early at the marks <= 0 check.
            entity.getPersistentData().m_128473_(KEY_MARKS);
            entity.getPersistentData().m_128473_(KEY_TIMER);
            entity.getPersistentData().m_128473_(KEY_INFUSION);
            removeSlowdown(entity);
        } else {
            entity.getPersistentData().m_128405_(KEY_TIMER, timer);
        }
    }

    private static void detonate(LivingEntity target, int marks, String infusionIdsStr) {
        if (!(target.m_9236_() instanceof ServerLevel level)) return;
        target.f_19802_ = 0;

        boolean hasVoidWarp = infusionIdsStr.contains("void_warp");

        // Example: a full detonation with void_warp deals 16 × 1.3 = 20.8.
        float damageMult = hasVoidWarp ? 1.3f : 1.0f;

        if (marks <= 3) {
            target.m_6469_(target.m_269291_().m_269425_(), (float) (BASE_DMG_LOW * damageMult));
        } else if (marks <= 6) {
            target.m_6469_(target.m_269291_().m_269425_(), (float) (BASE_DMG_MID * damageMult));
            // Neighbours are searched within the target's box grown by 3 in every direction, with
            // players and the target excluded.
            AABB aabb = target.m_20191_().m_82400_(3.0);
            List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, aabb,
                    e -> e != target && e.m_6084_() && !(e instanceof Player));
            for (LivingEntity e : nearby) {
                double dx = e.m_20185_() - target.m_20185_();
                double dz = e.m_20189_() - target.m_20189_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Horizontal distance only. The guard skips entities at almost the same x and z,
                // where the division would blow up.
                if (dist > 0.001) {
                    // Passes the negated unit vector from the target to the neighbour as the
                    // knockback direction, with strength 1.5.
                    e.m_147240_(1.5, -dx / dist, -dz / dist);
                }
            }
        } else {
            target.m_6469_(target.m_269291_().m_269425_(), (float) (BASE_DMG_FULL * damageMult));
            AABB aabb = target.m_20191_().m_82400_(3.0);
            List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, aabb,
                    e -> e != target && e.m_6084_() && !(e instanceof Player));
            for (LivingEntity e : nearby) {
                // Neighbours whose m_6336_ equals f_21641_ take 10, all others 6, before the
                // void_warp multiplier.
                float dmg = (e.m_6336_() == MobType.f_21641_) ? 10.0f : 6.0f;
                e.m_6469_(target.m_269291_().m_269425_(), dmg * damageMult);
                // Adds 0.8 to upward velocity and sets f_19864_ on the neighbour.
                e.m_20256_(e.m_20184_().m_82520_(0, 0.8, 0));
                e.f_19864_ = true;
            }
            level.m_8767_(ParticleTypes.f_123799_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    30, 1.5, 0.5, 1.5, 0.0);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11894_, SoundSource.HOSTILE, 0.6f, 1.0f);
        }

        // 交给第一个手持粉剑的玩家处理义体引爆效果
        if (!infusionIdsStr.isEmpty()) {
            // The handler gets the first player in the level list with a PinkSwordItem in the main
            // hand, which may not be the one who placed the marks.
            for (ServerPlayer sp : level.m_6907_()) {
                ItemStack sword = sp.m_21205_();
                if (sword.m_41720_() instanceof PinkSwordItem) {
                    PinkSwordEvents.onMarkDetonate(target, sp, marks, sword);
                    break;
                }
            }
        }

        // Also runs on the addMark path, where applySlowdown then reapplies it at one mark.
        removeSlowdown(target);
    }

    private static void applySlowdown(LivingEntity entity, int marks) {
        double speedMod = SPEED_PER_LAYER * marks;
        double atkMod = ATTACK_SPEED_PER_LAYER * marks;
        var speed = entity.m_21051_(Attributes.f_22279_);
        var atkSpeed = entity.m_21051_(Attributes.f_22283_);
        if (speed != null) {
            // The old modifier is removed before the new one is added, so the same UUID is never
            // added twice.
            speed.m_22120_(SPEED_MOD_UUID);
            speed.m_22125_(new AttributeModifier(SPEED_MOD_UUID, "Mark speed", speedMod,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (atkSpeed != null) {
            atkSpeed.m_22120_(ATK_SPEED_MOD_UUID);
            atkSpeed.m_22125_(new AttributeModifier(ATK_SPEED_MOD_UUID, "Mark atk", atkMod,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Null checks skip entities that lack either attribute.
     */
    public static void removeSlowdown(LivingEntity entity) {
        var speed = entity.m_21051_(Attributes.f_22279_);
        var atkSpeed = entity.m_21051_(Attributes.f_22283_);
        if (speed != null) speed.m_22120_(SPEED_MOD_UUID);
        if (atkSpeed != null) atkSpeed.m_22120_(ATK_SPEED_MOD_UUID);
    }
}
