// Stand-in for the game's DecoratedPotBlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A decorated pot's one slot. */
public class DecoratedPotBlockEntity extends RandomizableContainerBlockEntity {
    public DecoratedPotBlockEntity(BlockPos pos) {
        super(pos, 1);
    }
}
