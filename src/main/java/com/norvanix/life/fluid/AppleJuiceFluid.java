/*
 * Gives apple juice shared tick behaviour for its source and flowing forms. On the server, each
 * tick first checks the six neighbours for foreign fluids. If the juice has been replaced, the
 * tick stops there. Otherwise the normal tick runs, and then neighbouring blocks are restored:
 * oxidised copper goes back one stage and mossy stone loses its moss. Lava neighbours are
 * solidified in place, while any other foreign fluid replaces the juice block.
 */
package com.norvanix.life.fluid;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public class AppleJuiceFluid {

    public static class Source extends ForgeFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }

        @Override
        public void m_6292_(Level level, BlockPos pos, FluidState fluidState) {
            // The && short-circuits on the client, so the ServerLevel cast only happens on the
            // server.
            if (!level.m_5776_() && handleFluidInteraction((ServerLevel) level, pos)) {
                // The block at pos now holds another fluid, so running the juice's own tick would
                // act on a state that is gone.
                return;
            }
            super.m_6292_(level, pos, fluidState);
            // Conversion depends on this tick's state. The Source class converts only when the
            // state reports itself as a source, and the Flowing class converts whenever the state
            // is non-empty.
            if (!level.m_5776_() && fluidState.m_76170_()) {
                convertNeighbors((ServerLevel) level, pos);
            }
        }
    }

    public static class Flowing extends ForgeFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override
        public void m_6292_(Level level, BlockPos pos, FluidState fluidState) {
            if (!level.m_5776_() && handleFluidInteraction((ServerLevel) level, pos)) {
                return;
            }
            super.m_6292_(level, pos, fluidState);
            if (!level.m_5776_() && !fluidState.m_76178_()) {
                convertNeighbors((ServerLevel) level, pos);
            }
        }
    }

    /**
     * Visits all six directions and replaces a neighbour only when tryConvert returns a different
     * state. Each change also fires a level event for its sound and particles.
     */
    public static void convertNeighbors(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos adjPos = pos.m_121945_(dir);
            BlockState adjState = level.m_8055_(adjPos);
            BlockState newState = tryConvert(adjState);
            // A null result means the block is not one that can be converted.
            if (newState != null && newState != adjState) {
                level.m_7731_(adjPos, newState, 3);
                // 转换时的音效与粒子
                level.m_46796_(1501, adjPos, 0);
            }
        }
    }

    /**
     * Copper is checked first. Unoxidised copper has no previous stage, so the Optional is empty
     * and the checks fall through to the moss tests, which do not match, giving null.
     */
    private static BlockState tryConvert(BlockState adjState) {
        // 氧化的铜方块还原一级
        if (adjState.m_60734_() instanceof WeatheringCopper) {
            Optional<BlockState> previous = WeatheringCopper.m_154899_(adjState);
            if (previous.isPresent()) {
                return previous.get();
            }
        }
        // 去除苔藓：苔石 -> 圆石
        if (adjState.m_60713_(Blocks.f_50079_)) {
            return Blocks.f_50652_.m_49966_();
        }
        // 去除苔藓：苔石砖 -> 石砖
        if (adjState.m_60713_(Blocks.f_50223_)) {
            return Blocks.f_50222_.m_49966_();
        }
        return null;
    }

    /**
     * 源方块被相邻流体同化后的方块（相邻流体的源方块）
     */
    private static BlockState sourceAssimilation(FluidState adjFluid) {
        Fluid adjType = adjFluid.m_76152_();
        if (adjType instanceof FlowingFluid ff) {
            // For a flowing neighbour, the result is the block of that fluid's source form, so a
            // source of juice becomes a source of the intruding fluid.
            return ff.m_5613_().m_76145_().m_76188_();
        }
        return adjType.m_76145_().m_76188_();
    }

    /**
     * 流动方块被相邻流体同化后的方块（相邻流体的流动方块）
     */
    private static BlockState thinAssimilation(FluidState adjFluid) {
        Fluid adjType = adjFluid.m_76152_();
        if (adjType instanceof FlowingFluid ff) {
            // 等级 6 的流动状态
            return ff.m_75953_(6, false).m_76188_();
        }
        return adjType.m_76145_().m_76188_();
    }

    /**
     * 与相邻的其他流体交互：岩浆凝固，其他流体同化苹果汁；返回 true 表示自身已被替换
     */
    private static boolean handleFluidInteraction(ServerLevel level, BlockPos pos) {
        // Scans the directions in Direction.values() order and skips empty cells and juice in
        // either form. Lava in either form is solidified and the scan continues, so one tick can
        // harden several lava neighbours. The first foreign fluid of any other kind ends the scan
        // by replacing this block, and the method returns true; directions after it are never
        // examined.
        FluidState myFluid = level.m_6425_(pos);
        boolean iAmSource = myFluid.m_76170_();

        for (Direction dir : Direction.values()) {
            BlockPos adjPos = pos.m_121945_(dir);
            FluidState adjFluid = level.m_6425_(adjPos);
            if (adjFluid.m_76178_()) continue;

            Fluid adjType = adjFluid.m_76152_();
            if (adjType == ModFluids.APPLE_JUICE.get() || adjType == ModFluids.APPLE_JUICE_FLOWING.get()) continue;

            // 岩浆：源方块变黑曜石，流动方块变圆石
            if (adjFluid.m_192917_(Fluids.f_76195_) || adjFluid.m_192917_(Fluids.f_76194_)) {
                if (adjFluid.m_76170_()) {
                    level.m_7731_(adjPos, Blocks.f_50080_.m_49966_(), 2);
                } else {
                    level.m_7731_(adjPos, Blocks.f_50652_.m_49966_(), 2);
                }
                continue;
            }

            BlockState replacement = iAmSource ? sourceAssimilation(adjFluid) : thinAssimilation(adjFluid);
            level.m_7731_(pos, replacement, 2);
            return true;
        }
        return false;
    }
}
