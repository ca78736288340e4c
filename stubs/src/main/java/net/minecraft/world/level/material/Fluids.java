// Stand-in for net.minecraft.world.level.material.Fluids: empty, water and lava, registered under
// their vanilla ids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        public boolean m_7444_(FluidState s) { return false; }
        protected BlockState m_5804_(FluidState s) { return Blocks.f_50016_.m_49966_(); }
    });
    /** FLOWING_WATER */
    public static final FlowingFluid f_76192_ = register("flowing_water", new Vanilla(false, true));
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new Vanilla(true, true));
    /** FLOWING_LAVA */
    public static final FlowingFluid f_76194_ = register("flowing_lava", new Vanilla(false, false));
    /** LAVA */
    public static final FlowingFluid f_76195_ = register("lava", new Vanilla(true, false));

    private static <T extends Fluid> T register(String id, T fluid) {
        return BuiltInRegistries.FLUID.register(new ResourceLocation(id), fluid);
    }

    /** Water or lava, source or flowing. */
    private static class Vanilla extends FlowingFluid {
        private final boolean source;
        private final boolean water;

        Vanilla(boolean source, boolean water) {
            this.source = source;
            this.water = water;
        }

        public Fluid m_5615_() { return water ? f_76192_ : f_76194_; }

        public Fluid m_5613_() { return water ? f_76193_ : f_76195_; }

        public boolean m_7444_(FluidState s) { return source; }

        protected BlockState m_5804_(FluidState s) { return legacyBlock((LiquidBlock) (water ? Blocks.f_49990_ : Blocks.f_49991_), s); }

        /**
         * Ignores the level, so lava always waits 30 ticks; vanilla uses 10 in ultrawarm
         * dimensions such as the Nether.
         */
        public int m_6718_(Level level) { return water ? 5 : 30; }
    }
}
