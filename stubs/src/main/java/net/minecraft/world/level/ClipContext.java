// Stand-in for net.minecraft.world.level.ClipContext: a ray from one point to another, saying which
// block shapes and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom */
    public Vec3 m_45702_() { return from; }

    /** getTo */
    public Vec3 m_45693_() { return to; }

    /** getBlockShape(state, level, pos) */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return switch (block) {
            // COLLIDER and OUTLINE ignore the entity here; vanilla passes an entity-built
            // collision context.
            case COLLIDER -> state.m_60812_(level, pos);
            case OUTLINE -> state.m_60808_(level, pos);
            case VISUAL -> state.m_60734_().m_5909_(state, level, pos, net.minecraft.world.phys.shapes.CollisionContext.m_82750_(entity));
        };
    }

    /** getFluidShape(state, level, pos): the fluid's box if this context picks it */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        boolean picks = fluid == Fluid.ANY ? !state.m_76178_() : fluid == Fluid.SOURCE_ONLY && state.m_76170_();
        if (!picks) return VoxelShape.EMPTY;
        // Height is always amount / 9 here; vanilla gives full height when the same fluid lies
        // above.
        return new VoxelShape(java.util.List.of(new AABB(0, 0, 0, 1, state.m_76186_() / 9.0, 1)));
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
