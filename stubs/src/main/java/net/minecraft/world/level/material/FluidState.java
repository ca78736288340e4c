// Stand-in for net.minecraft.world.level.material.FluidState: a fluid with an amount (8 = full) and
// a falling flag. Fluid keeps one instance per value.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid type;
    final int amount;
    private final boolean falling;

    FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    /** getType */
    public Fluid m_76152_() { return type; }

    /** isEmpty */
    public boolean m_76178_() { return type == Fluids.f_76191_; }

    /** isSource */
    public boolean m_76170_() { return type.m_7444_(this); }

    /** getAmount */
    public int m_76186_() { return m_76178_() ? 0 : type.m_7430_(this); }

    /** isFalling */
    public boolean m_76187_() { return falling; }

    /** is(fluid) */
    public boolean m_192917_(Fluid fluid) { return type == fluid; }

    /** createLegacyBlock */
    public BlockState m_76188_() { return type.m_5804_(this); }

    /** tick(level, pos) */
    public void m_76163_(Level level, BlockPos pos) { type.m_6292_(level, pos, this); }

    @Override
    public String toString() { return type + "[amount=" + amount + (falling ? ", falling" : "") + "]"; }
}
