// Stand-in for the game's BrushableBlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** The hidden item of suspicious sand or gravel. */
public class BrushableBlockEntity extends BlockEntity {
    public BrushableBlockEntity(BlockPos pos) {
        super(pos);
    }
}
