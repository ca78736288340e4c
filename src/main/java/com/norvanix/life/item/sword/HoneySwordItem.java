/*
 * A sword whose server-side hit can spawn a fresh copy of the struck entity next to it. Each split
 * is paid with one honey bottle, searched in the main inventory before the offhand, and an empty
 * bottle is handed back unless the player's f_35937_ ability flag is set. The child marker and the
 * last-split game time are stored in the target's persistent data, so eligibility and cooldown
 * travel with the entity rather than the sword. Every path ends in the parent sword's hit
 * handling.
 */
package com.norvanix.life.item.sword;

import com.norvanix.life.ModTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/**
 * 蜂蜜剑：攻击时消耗一瓶蜂蜜（返还空瓶，创造模式不消耗），在目标旁分裂出一只同类。
 * 子实体不会再次分裂。仅对非敌对且非 MISC 的生物，或带 SPLITTABLE 标签的实体生效。
 */
public class HoneySwordItem extends SwordItem {

    /** 每个目标的分裂冷却（tick） */
    private static final long SPLIT_COOLDOWN_TICKS = 160L;

    public HoneySwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Client-side hits skip all split logic.
        if (attacker.m_9236_().f_46443_) {
            return super.m_7579_(stack, target, attacker);
        }
        // 非敌对且非 MISC 的生物，或带 SPLITTABLE 标签的实体
        boolean splittable = !(target instanceof Enemy) && target.m_6095_().m_20674_() != MobCategory.MISC
                || target.m_6095_().m_204039_(ModTags.Entities.SPLITTABLE);
        // In the expression above, && binds before ||, so an entity with the SPLITTABLE tag
        // qualifies even if it is an Enemy or MISC.
        if (!splittable) return super.m_7579_(stack, target, attacker);
        // 子实体不再触发
        if (target.getPersistentData().m_128471_("life_split_child")) return super.m_7579_(stack, target, attacker);
        // 单体分裂频率：若距上次分裂未满冷却则跳过
        long now = target.m_9236_().m_46467_();
        long last = target.getPersistentData().m_128454_("life_last_split");
        // Example: with a last split at game time 1000, hits before 1160 do not split.
        if (now - last < SPLIT_COOLDOWN_TICKS) return super.m_7579_(stack, target, attacker);

        if (attacker instanceof Player player) {
            ItemStack honeyBottle = findHoneyBottle(player);
            // Without a bottle there is no split and no timestamp, so the next hit may try again
            // at once.
            if (honeyBottle != null) {
                if (player.m_150110_().f_35937_) {
                    splitChild(target);
                } else {
                    // The bottle is taken from the stack found in the inventory, so the player's
                    // own stack shrinks.
                    honeyBottle.m_41774_(1);
                    player.m_36356_(new ItemStack(Items.f_42590_));
                    splitChild(target);
                }
                // The timestamp is written after any split attempt, even when splitChild returned
                // early without spawning.
                target.getPersistentData().m_128356_("life_last_split", now);
            }
        }
        return super.m_7579_(stack, target, attacker);
    }

    /** 在背包或副手中查找蜂蜜瓶 */
    private ItemStack findHoneyBottle(Player player) {
        // The main inventory list is scanned first, so the offhand bottle is used only when none
        // is found there.
        for (ItemStack itemStack : player.m_150109_().f_35974_) {
            if (itemStack.m_150930_(Items.f_42787_)) return itemStack;
        }
        ItemStack offhand = player.m_21206_();
        if (offhand.m_150930_(Items.f_42787_)) return offhand;
        return null;
    }

    private void splitChild(LivingEntity mother) {
        // The cast relies on m_7579_ reaching this only on the server side.
        ServerLevel level = (ServerLevel) mother.m_9236_();
        EntityType<?> type = mother.m_6095_();
        LivingEntity child = (LivingEntity) type.m_20615_(level);
        if (child == null) return;
        // Each offset falls in [-0.25, 0.25), placing the child within a quarter block of the
        // mother, with a random yaw from 0 to 360.
        double offX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double offZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;
        child.m_7678_(mother.m_20185_() + offX, mother.m_20186_(), mother.m_20189_() + offZ,
                level.f_46441_.m_188501_() * 360, 0f);
        // 标记为子实体，不递归分裂
        child.getPersistentData().m_128379_("life_split_child", true);
        // 满血生成
        child.m_21153_(child.m_21233_());
        // The marker and full health are set before the entity is added, so the child is never
        // splittable once it exists in the world.
        level.m_7967_(child);
    }
}
