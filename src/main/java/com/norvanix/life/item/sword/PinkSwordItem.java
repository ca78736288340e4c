/*
 * A sword with three behaviours: a main-hand charged breath, a sneak-use that infuses the offhand
 * item through PinkSwordEvents, and melee hits that add marks through MarkTracker. Once the charge
 * has been held 20 ticks, m_5929_ runs the server breath effect on a fixed rhythm and spawns
 * client particles along the look direction. Ending the charge sets a cooldown whose length
 * depends on how long it was held. Infusions live in the stack's PinkSwordInfusions list, which
 * the tooltip reads for names and a fate_reverse countdown.
 */
package com.norvanix.life.item.sword;

import com.norvanix.life.event.PinkSwordEvents;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PinkSwordItem extends SwordItem {

    // ===== 吐息 =====
    private static final int BREATH_MIN_TICKS = 20;  // 两种吐息共用 1s 起弹门槛

    // ===== 蓄力时长与冷却 =====
    private static final int MAX_USE_TICKS = 110;
    /**
     * Applied when the hold reached MAX_USE_TICKS - 20 = 90 ticks or more.
     */
    private static final int BREATH_LONG_CD = 220;

    // ===== 普攻残影 =====
    private static final float TRACE_SLASH_CHANCE = 0.15f;
    /**
     * Example: an attack attribute of 8 gives 4 splash damage to each secondary target.
     */
    private static final float SPLASH_RATIO = 0.5f;

    // 短蓄力冷却
    private static final int BREATH_SHORT_CD = 100;

    public PinkSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    // ===== 右键蓄力 =====

    @Override
    public int m_8105_(ItemStack stack) { return MAX_USE_TICKS; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Pink Sword 仅允许主手操作，副手不触发
        if (hand != InteractionHand.MAIN_HAND) {
            // Offhand use neither infuses nor starts a charge.
            return InteractionResultHolder.m_19098_(stack);
        }
        // Sneaking with a non-empty offhand infuses instead of charging. This check comes before
        // the cooldown check, so infusing still works while the breath is on cooldown.
        if (player.m_6144_() && !player.m_21206_().m_41619_()) {
            if (!level.f_46443_) PinkSwordEvents.tryInfuse(player, stack, player.m_21206_());
            return InteractionResultHolder.m_19090_(stack);
        }
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        int duration = m_8105_(stack);
        int ticksHeld = duration - remainingTicks;
        // Before 20 held ticks nothing happens on either side, not even particles.
        if (ticksHeld < BREATH_MIN_TICKS) return;

        if (entity instanceof Player player) {
            // 带熔火核心义体时为火焰吐息
            boolean isFireBreath = PinkSwordEvents.hasInfusionId(stack, "molten_core");
            SimpleParticleType particle = isFireBreath ? ParticleTypes.f_123744_ : ParticleTypes.f_123799_;

            // 服务端结算：火焰吐息每 2 tick，普通吐息每 5 tick
            if (isFireBreath) {
                // Example: fire breath fires at held ticks 20, 22, 24 and so on; the normal breath
                // at 20, 25, 30.
                if (!level.f_46443_ && ticksHeld % 2 == 0) {
                    PinkSwordEvents.doContinuousFireBreath(player, stack);
                }
            } else {
                if (!level.f_46443_ && ticksHeld % 5 == 0) {
                    PinkSwordEvents.doNormalBreathTick(player);
                }
            }

            // Particles are spawned only on the client, at 0.3 + i × 0.8 along the look vector:
            // 0.3, 1.1, 1.9 and 2.7 for the normal breath, reaching 4.3 with six fire particles.
            if (level.f_46443_ && ticksHeld % 2 == 0) {
                double px = entity.m_20185_();
                double py = entity.m_20186_() + entity.m_20192_() * 0.6;
                double pz = entity.m_20189_();
                Vec3 look = entity.m_20154_();
                int particleCount = (isFireBreath ? 6 : 4);
                for (int i = 0; i < particleCount; i++) {
                    double dist = 0.3 + i * 0.8;
                    double ox = (level.f_46441_.m_188500_() - 0.5) * 0.6;
                    double oy = (level.f_46441_.m_188500_() - 0.5) * 0.4;
                    double oz = (level.f_46441_.m_188500_() - 0.5) * 0.6;
                    level.m_7106_(particle,
                            px + look.f_82479_ * dist + ox,
                            py + look.f_82480_ * dist + oy,
                            pz + look.f_82481_ * dist + oz, 0, 0.02, 0);
                }
            }

            // On the last tick of a full hold, ticksHeld is at least 109, above 90, so the long
            // cooldown is set here.
            if (!level.f_46443_ && remainingTicks <= 1) {
                int cd;
                if (ticksHeld >= MAX_USE_TICKS - 20) cd = BREATH_LONG_CD;
                else cd = BREATH_SHORT_CD;
                player.m_36335_().m_41524_(this, cd);
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) {
        if (!(entity instanceof Player player)) return;
        if (level.f_46443_) return;
        int ticksHeld = m_8105_(stack) - remainingTicks;
        // Releases under 20 ticks set no cooldown.
        if (ticksHeld < BREATH_MIN_TICKS) return;

        int cd;
        // Example: release after 50 ticks gives 100; after 95 ticks gives 220.
        if (ticksHeld >= MAX_USE_TICKS - 20) cd = BREATH_LONG_CD;
        else cd = BREATH_SHORT_CD;
        player.m_36335_().m_41524_(this, cd);
    }

    // ===== 普攻 =====

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (!attacker.m_9236_().f_46443_) {
            // The main target always gets one mark, before the infusion effects run.
            MarkTracker.addMark(target, attacker);

            // 触发义体命中效果
            PinkSwordEvents.applyInfusionOnHit(attacker, target, stack);

            // 15% 附带一次残影斩，额外叠加两层标记
            if (attacker.m_9236_().f_46441_.m_188501_() < TRACE_SLASH_CHANCE) {
                target.f_19802_ = 0;
                // The trace slash deals a fixed 5, then adds two more marks, so the target gains
                // three marks on this hit; any of them can trigger a detonation at 7.
                target.m_6469_(attacker.m_269291_().m_269425_(), 5.0f);
                MarkTracker.addMarks(target, attacker, 2);
                if (attacker.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123766_, target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            3, 0.2, 0.1, 0.2, 0.0);
                }
            }

            // 前方范围溅射：造成攻击力一半的伤害并附加标记
            float splashDamage = (float) attacker.m_21133_(Attributes.f_22281_) * SPLASH_RATIO;
            Vec3 look = attacker.m_20154_();
            // The splash box is the target's box moved 1.5 blocks along the attacker's look and
            // grown by 1.5, 1.0 and 1.5.
            AABB splashBox = target.m_20191_().m_82383_(look.m_82490_(1.5)).m_82377_(1.5, 1.0, 1.5);
            List<LivingEntity> splashTargets = attacker.m_9236_().m_6443_(LivingEntity.class, splashBox,
                    e -> e != attacker && e != target && e.m_6084_());
            // Unlike MarkTracker's neighbour search, players are not filtered out; each splash
            // target gets one mark.
            for (LivingEntity s : splashTargets) {
                s.m_6469_(attacker.m_269291_().m_269333_(attacker), splashDamage);
                MarkTracker.addMark(s, attacker);
            }
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // 义体信息 tooltip：从 NBT 读取已注入的义体名称
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("PinkSwordInfusions")) {
            // 10 is the NBT compound tag type, so only compound entries are read.
            ListTag list = tag.m_128437_("PinkSwordInfusions", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag inf = list.m_128728_(i);
                // 数据包义体：显示效果名
                if ("datapack".equals(inf.m_128461_("type"))) {
                    String effectName = inf.m_128461_("effectName");
                    if (!effectName.isEmpty()) {
                        tooltip.add(Component.m_237110_("item.life.pink_sword.infusion_cloud", effectName));
                    }
                } else {
                    String name = inf.m_128461_("displayName");
                    if (!name.isEmpty()) {
                        tooltip.add(Component.m_237113_("§d" + name));
                    }
                }
            }
        }

        // 命运逆转 CD tooltip（仅当剑带有该义体且 level 非 null）
        if (level != null && tag != null && tag.m_128441_("PinkSwordInfusions")) {
            boolean hasFateReverse = false;
            ListTag list = tag.m_128437_("PinkSwordInfusions", 10);
            for (int i = 0; i < list.size(); i++) {
                if ("fate_reverse".equals(list.m_128728_(i).m_128461_("id"))) { hasFateReverse = true; break; }
            }
            if (hasFateReverse) {
                long cdEnd = tag.m_128454_("fate_reverse_cd_end");
                if (cdEnd > 0) {
                    long now = level.m_46467_();
                    if (now < cdEnd) {
                        // Ticks are converted to seconds plus one: 30 ticks left shows 2, and 40
                        // shows 3.
                        int secLeft = (int) ((cdEnd - now) / 20) + 1;
                        tooltip.add(Component.m_237110_(
                                "item.life.pink_sword.fate_reverse_cd", secLeft));
                    } else {
                        // 冷却已结束，清除标记
                        tag.m_128473_("fate_reverse_cd_end");
                        tooltip.add(Component.m_237115_("item.life.pink_sword.fate_reverse_ready"));
                    }
                } else {
                    // A missing or zero end time counts as ready.
                    tooltip.add(Component.m_237115_("item.life.pink_sword.fate_reverse_ready"));
                }
            }
        }

        // The parent tooltip lines are appended after the infusion and cooldown lines.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
