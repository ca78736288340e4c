// Stand-in for net.minecraft.world.entity.ai.targeting.TargetingConditions: who may be targeted.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    /** forCombat */
    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }
    /** range */
    public TargetingConditions m_26883_(double r) { range = r; return this; }
    /** ignoreLineOfSight: sight is not traced in the stand-in */
    public TargetingConditions m_148355_() { return this; }

    /** test(attacker, target) */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_()) return false;
        if (combat && target instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        // Plain range here; the real test scales it by the target's visibility and never below 2.
        return attacker == null || range < 0 || attacker.m_20238_(target.m_20182_()) <= range * range;
    }
}
