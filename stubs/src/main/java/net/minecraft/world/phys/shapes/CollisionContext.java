// Stand-in for net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (an entity or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return () -> null; }

    /** of(entity) */
    static CollisionContext m_82750_(Entity entity) { return () -> entity; }

    /** The entity asking, or null. */
    Entity entity();
}
