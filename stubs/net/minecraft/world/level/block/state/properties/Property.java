// Stand-in for the game's block state Property (stubs/, not the game).
package net.minecraft.world.level.block.state.properties;

/** A named block state property, such as facing or hanging. */
public record Property<T>(String name) {
}
