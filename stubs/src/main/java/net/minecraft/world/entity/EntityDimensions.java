// Stand-in for net.minecraft.world.entity.EntityDimensions: width and height of an entity's box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    /** width / height */
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    /** scalable(width, height) */
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h); }

    /** makeBoundingBox(x, y, z): centred on x/z, standing on y */
    public AABB m_20384_(double x, double y, double z) {
        double r = f_20377_ / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + f_20378_, z + r);
    }
}
