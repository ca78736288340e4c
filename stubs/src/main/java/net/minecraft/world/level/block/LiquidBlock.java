// Stand-in for net.minecraft.world.level.block.LiquidBlock: the block form of a fluid. Its "level"
// state maps to the fluid state (0 = source, 1-7 = flowing, 8+ = falling); placing it or changing a
// neighbour schedules a tick of the state's own fluid in the level.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    /** LEVEL */
    public static final IntegerProperty f_54688_ = BlockStateProperties.f_61422_;
    private final Supplier<? extends FlowingFluid> supplier;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        super(properties);
        this.supplier = fluid;
    }

    public FlowingFluid getFluid() { return supplier.get(); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54688_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        int level = state.m_61143_(f_54688_);
        FlowingFluid fluid = getFluid();
        return level == 0 ? fluid.m_76068_(false) : fluid.m_75953_(level >= 8 ? 8 : 8 - level, level >= 8);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Collision is then always empty too, while Minecraft gives a stable top surface to
        // entities that can stand on the fluid.
        return VoxelShape.EMPTY;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // This stub always schedules the tick, while Minecraft first checks for lava meeting water
        // and may turn it to stone instead.
        level.m_186469_(pos, state.m_60819_().m_76152_(), getFluid().m_6718_(level));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        level.m_186469_(pos, state.m_60819_().m_76152_(), getFluid().m_6718_(level));
    }
}
