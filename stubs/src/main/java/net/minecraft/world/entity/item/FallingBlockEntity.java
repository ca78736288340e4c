// Stand-in for net.minecraft.world.entity.item.FallingBlockEntity: a falling block state with the
// position it started from; each tick it falls, and on landing it sets its block and is discarded.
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

    /** tick: falls under gravity; on landing it sets its block on top of the one below and is discarded */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        double y = m_20186_() + m_20184_().f_82480_;
        BlockPos below = BlockPos.m_274561_(m_20185_(), y, m_20189_());
        if (m_9236_().m_8055_(below).m_60795_()) {
            m_6034_(m_20185_(), y, m_20189_());
            return;
        }
        m_6034_(m_20185_(), below.m_123342_() + 1, m_20189_());
        m_9236_().m_7731_(m_20183_(), blockState, 3);
        m_146870_();
    }
}
