// Stand-in for net.minecraft.world.level.material.Fluid: a fluid kind with its fluid states.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState[] states = new FluidState[18];

    /** The one state with this amount (0-8) and falling flag. */
    protected final FluidState state(int amount, boolean falling) {
        int i = amount * 2 + (falling ? 1 : 0);
        if (states[i] == null) states[i] = new FluidState(this, amount, falling);
        return states[i];
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return state(8, false); }

    /** isSource(state) */
    public abstract boolean m_7444_(FluidState state);

    /** getAmount(state) */
    public int m_7430_(FluidState state) { return state.amount; }

    /** createLegacyBlock(state): the block holding this fluid state */
    protected abstract BlockState m_5804_(FluidState state);

    /** tick(level, pos, state): scheduled fluid tick */
    public void m_6292_(Level level, BlockPos pos, FluidState state) {
    }

    /** getTickDelay */
    public int m_6718_(Level level) { return 5; }

    @Override
    public String toString() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.FLUID.m_7981_(this)); }
}
