// Stand-in for the game's LevelLightEngine (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.lighting;

/** Light of the level. */
public class LevelLightEngine {
}
