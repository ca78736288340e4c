// Stand-in for net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();
    /** canContinueToUse */
    public boolean m_8045_() { return m_8036_(); }
    /** start / stop / tick */
    public void m_8056_() {}
    public void m_8041_() {}
    public void m_8037_() {}
    /** setFlags */
    public void m_7021_(EnumSet<Flag> f) { flags.clear(); flags.addAll(f); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
