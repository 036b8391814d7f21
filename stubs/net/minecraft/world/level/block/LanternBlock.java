// Stand-in for the game's LanternBlock (stubs/, not the game).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

/** A lantern, standing or hanging. */
public class LanternBlock extends Block {
    public static final Property<Boolean> HANGING = new Property<>("hanging");

    public LanternBlock(String path) {
        super(path);
    }
}
