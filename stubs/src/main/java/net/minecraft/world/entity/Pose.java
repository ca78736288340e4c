// Stand-in for net.minecraft.world.entity.Pose.
package net.minecraft.world.entity;

/**
 * Lacks constants the real enum has, such as SPIN_ATTACK and ROARING.
 */
public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, CROUCHING, DYING, EMERGING, DIGGING
}
