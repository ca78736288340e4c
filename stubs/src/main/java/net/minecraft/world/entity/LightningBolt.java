// Stand-in for net.minecraft.world.entity.LightningBolt: strikes living entities near it on its first
// tick (lightning damage, 8 seconds of fire), then is gone.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setCause(ServerPlayer player) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ == 1) {
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0), LivingEntity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        } else {
            m_146870_();
        }
    }
}
