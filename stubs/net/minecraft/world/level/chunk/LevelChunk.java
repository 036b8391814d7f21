// Stand-in for the game's LevelChunk (stubs/, not the game): a view of one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** One chunk of the level. */
public class LevelChunk {
    private final ServerLevel level;
    private final ChunkPos pos;

    public LevelChunk(ServerLevel level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    /** A copy of the block entities in this chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return level.getBlockEntities(pos);
    }

    /** Nothing is left to post-process in the stand-in. */
    public void postProcessGeneration(ServerLevel level) {
    }
}
