// Stand-in for net.minecraft.world.entity.item.FallingBlockEntity: a falling block state with the
// position it started from.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    private BlockPos startPos = BlockPos.f_121853_;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** A block starting to fall at (x, y, z). */
    public FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        m_6034_(x, y, z);
        startPos = m_20183_();
    }

    /** getBlockState / getStartPos */
    public BlockState m_31980_() { return blockState; }
    public BlockPos m_31978_() { return startPos; }
}
