// Stand-in for net.minecraft.world.level.material.FlowingFluid: a fluid with a source and a flowing
// form. Spreading is not simulated: tick() does nothing by itself.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FlowingFluid extends Fluid {
    /** getFlowing */
    public abstract Fluid m_5615_();

    /** getSource */
    public abstract Fluid m_5613_();

    /** getFlowing(amount, falling) */
    public FluidState m_75953_(int amount, boolean falling) {
        return ((FlowingFluid) m_5615_()).state(amount, falling);
    }

    /** getSource(falling) */
    public FluidState m_76068_(boolean falling) {
        return ((FlowingFluid) m_5613_()).state(8, falling);
    }

    /** getLegacyLevel(state): the liquid block's level value */
    protected static int m_76092_(FluidState state) {
        return state.m_76170_() ? 0 : 8 - Math.min(state.m_76186_(), 8) + (state.m_76187_() ? 8 : 0);
    }

    /** The liquid block's state for this fluid state. */
    protected static BlockState legacyBlock(LiquidBlock block, FluidState state) {
        return block.m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }
}
