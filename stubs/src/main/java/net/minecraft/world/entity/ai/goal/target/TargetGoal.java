// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a mob on a target while it
// is alive and within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public abstract class TargetGoal extends net.minecraft.world.entity.ai.goal.Goal {
    /** mob / targetMob */
    protected final Mob f_26135_;
    protected LivingEntity f_26137_;

    /** Sight and reach are not traced in the stand-in. */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
    }

    /** getFollowDistance */
    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : f_26137_;
        if (target == null || !target.m_6084_()) return false;
        double range = m_7623_();
        if (f_26135_.m_20238_(target.m_20182_()) > range * range) return false;
        f_26135_.m_6710_(target);
        return f_26135_.m_5448_() == target;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
