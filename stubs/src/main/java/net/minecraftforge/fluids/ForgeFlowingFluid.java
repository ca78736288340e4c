// Stand-in for net.minecraftforge.fluids.ForgeFlowingFluid: a flowing fluid made from Properties tying its type, forms, bucket and block.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * This stub ignores some Properties settings that Forge's ForgeFlowingFluid keeps: the fluid type
 * (for getFluidType), the bucket (for getBucket), slopeFindDistance and levelDecreasePerBlock
 * (defaults 4 and 1, used for spreading).
 */
public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Properties properties;

    protected ForgeFlowingFluid(Properties properties) {
        this.properties = properties;
    }

    /** getFlowing */
    @Override
    public Fluid m_5615_() {
        return properties.flowing.get();
    }

    /** getSource */
    @Override
    public Fluid m_5613_() {
        return properties.still.get();
    }

    /** createLegacyBlock: the liquid block's state for this fluid state */
    @Override
    protected BlockState m_5804_(FluidState state) {
        return properties.block == null ? Blocks.f_50016_.m_49966_() : legacyBlock(properties.block.get(), state);
    }

    /** getTickDelay */
    @Override
    public int m_6718_(Level level) {
        return properties.tickRate;
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }
    }

    public static class Properties {
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends LiquidBlock> block;
        private int tickRate = 5;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.still = still;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            return this;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        public Properties slopeFindDistance(int slopeFindDistance) {
            return this;
        }

        public Properties levelDecreasePerBlock(int levelDecreasePerBlock) {
            return this;
        }

        public Properties tickRate(int tickRate) {
            this.tickRate = tickRate;
            return this;
        }
    }
}
