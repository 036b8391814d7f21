// Stand-in for the game's LadderBlock (stubs/, not the game).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

/** A ladder on a wall. */
public class LadderBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");

    public LadderBlock(String path) {
        super(path);
    }
}
