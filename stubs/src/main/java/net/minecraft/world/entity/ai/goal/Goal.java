// Stand-in for net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    /** canUse */
    public abstract boolean m_8036_();
    /** canContinueToUse */
    public boolean m_8045_() { return m_8036_(); }
    /** start / stop / tick */
    public void m_8056_() {}
    public void m_8041_() {}
    public void m_8037_() {}
    /** setFlags: goals sharing a flag do not exclude each other in the stand-in */
    public void m_7021_(EnumSet<Flag> f) {}

    public enum Flag { TARGET }
}
