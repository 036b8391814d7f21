// Stand-in for the game's ChestBlock (stubs/, not the game).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

/** A chest, with its container. */
public class ChestBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");

    public ChestBlock(String path) {
        super(path, true, 2.5F, ChestBlockEntity::new);
    }
}
