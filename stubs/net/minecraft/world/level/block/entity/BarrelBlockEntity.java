// Stand-in for the game's BarrelBlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A barrel's 27 slots. */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos) {
        super(pos, 27);
    }
}
