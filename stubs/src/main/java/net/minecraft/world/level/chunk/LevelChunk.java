// Stand-in for net.minecraft.world.level.chunk.LevelChunk: a view of one 16x16 column of a level.
package net.minecraft.world.level.chunk;

import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    /** getBlockEntitiesPos */
    public Set<BlockPos> m_5928_() {
        return level.blockEntityPositions().stream().filter(p -> new ChunkPos(p).equals(pos)).collect(Collectors.toSet());
    }

    /**
     * Returns the level's block even outside this chunk; vanilla masks the coordinates into its
     * own column.
     */
    @Override
    public BlockState m_8055_(BlockPos p) { return level.m_8055_(p); }

    public BlockEntity m_7702_(BlockPos p) { return new ChunkPos(p).equals(pos) ? level.m_7702_(p) : null; }
}
