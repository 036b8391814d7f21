// Stand-in for the game's BlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** Data kept with one block. */
public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /** Nothing to mark: the stand-in keeps the level in memory only. */
    public void setChanged() {
    }
}
