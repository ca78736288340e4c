// Stand-in for com.mojang.math.Axis: a rotation axis giving JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP */
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    /** ZP */
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r);

    /** rotation(radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees(degrees) */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
