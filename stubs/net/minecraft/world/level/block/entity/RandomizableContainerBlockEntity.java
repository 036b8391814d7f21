// Stand-in for the game's RandomizableContainerBlockEntity (stubs/, not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.SimpleContainer;

/** A block entity with slots and a loot table. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements RandomizableContainer {
    private final SimpleContainer contents;

    protected RandomizableContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        this.contents = new SimpleContainer(size);
    }

    @Override
    public SimpleContainer contents() {
        return contents;
    }
}
