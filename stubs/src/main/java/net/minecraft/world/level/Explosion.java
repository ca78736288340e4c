// Stand-in for net.minecraft.world.level.Explosion: an explosion at a point, caused by an optional entity.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;

    /** Only the exploding entity is kept: nothing blows up in the stand-in. */
    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.source = source;
    }

    /** The entity that caused the explosion (Forge name), or null. */
    public Entity getExploder() {
        return source;
    }
}
