// Stand-in for the game's ChestBlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A chest's 27 slots. */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos) {
        super(pos, 27);
    }
}
