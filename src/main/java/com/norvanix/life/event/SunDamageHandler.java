/*
 * Damages living entities in daylight while Config.undeadSunDamage is on. Each tick an entity must
 * pass the m_6336_ type check, the m_46461_ and m_45527_ level checks and the m_6060_ test. Then,
 * every 10 ticks, it takes damage and gets m_20254_(2).
 */
package com.norvanix.life.event;

import com.norvanix.life.Config;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "life")
public class SunDamageHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!Config.undeadSunDamage) return;
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (entity.m_6336_() != MobType.f_21641_) return;
        if (!entity.m_9236_().m_46461_()) return;
        if (!entity.m_9236_().m_45527_(entity.m_20183_())) return;
        if (!entity.m_6060_()) return;

        if (entity.f_19797_ % 10 == 0) {
            // Damage is 17% of m_21233_(); for example, 20 gives 3.4 per hit, dealt every 10
            // ticks.
            float damage = entity.m_21233_() * 0.17f;
            entity.m_6469_(entity.m_269291_().m_269387_(), damage);
            entity.m_20254_(2);
        }
    }
}
