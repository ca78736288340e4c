// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: where a mob is heading.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 target;

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); return true; }
    /** isDone */
    public boolean m_26571_() { return target == null; }
    /** stop */
    public void m_26573_() { target = null; }
}
