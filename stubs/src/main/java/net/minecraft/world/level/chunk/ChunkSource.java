// Stand-in for net.minecraft.world.level.chunk.ChunkSource (the server's chunk cache): every chunk
// of the in-memory level counts as loaded.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** getChunkNow(x, z) */
    public LevelChunk m_7131_(int x, int z) { return new LevelChunk(level, new ChunkPos(x, z)); }
}
