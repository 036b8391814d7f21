// Stand-in for the game's ChunkGenerator (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

/** Generates terrain; the stand-in's terrain is flat and fixed. */
public class ChunkGenerator {
    private final BiomeSource biomeSource = new BiomeSource();

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }
}
