// Stand-in for the game's BiomeSource (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.biome;

/** Where biomes lie. */
public class BiomeSource {
}
