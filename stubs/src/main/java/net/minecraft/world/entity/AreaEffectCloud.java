// Stand-in for net.minecraft.world.entity.AreaEffectCloud: after its wait time, gives its effects every
// 5 ticks to living entities inside its radius (each at most once per 20 ticks), growing or shrinking
// by radiusPerTick, until its duration ends or it shrinks below 0.5.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F, radiusPerTick;
    private int duration = 600, waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    /** setOwner */
    public void m_19718_(LivingEntity owner) {}
    /** setRadius / getRadius / setRadiusPerTick */
    public void m_19712_(float r) { radius = r; }
    public float m_19743_() { return radius; }
    public void m_19738_(float r) { radiusPerTick = r; }
    /** setDuration / getDuration / setWaitTime */
    public void m_19734_(int d) { duration = d; }
    public int m_19748_() { return duration; }
    public void m_19740_(int w) { waitTime = w; }
    /** setFixedColor / setParticle: looks only, nothing is drawn */
    public void m_19714_(int color) {}
    public void m_19724_(ParticleOptions p) {}
    /** addEffect */
    public void m_19716_(MobEffectInstance e) { effects.add(e); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) { m_146870_(); return; }
        if (f_19797_ < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5F) { m_146870_(); return; }
        if (f_19797_ % 5 != 0 || effects.isEmpty()) return;
        victims.entrySet().removeIf(e -> f_19797_ >= e.getValue());
        AABB box = new AABB(m_20185_() - radius, m_20186_() - 0.5, m_20189_() - radius, m_20185_() + radius, m_20186_() + 3.0, m_20189_() + radius);
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            // The game also skips entities that are not affected by potions, and this stub does
            // not.
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, f_19797_ + 20);
            for (MobEffectInstance inst : effects) {
                // Instant effects are added here as timed instances, where the game applies them
                // at once, and unlike the game this stub does not trim radius or duration by
                // on-use amounts.
                e.m_7292_(new MobEffectInstance(inst.m_19544_(), inst.m_19557_() / 4, inst.m_19564_(), inst.m_19571_(), inst.m_19572_(), inst.m_19575_()));
            }
        }
    }
}
