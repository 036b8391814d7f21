// Stand-in for the game's StructureManager (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level;

/** Structure references of the level. */
public class StructureManager {
}
