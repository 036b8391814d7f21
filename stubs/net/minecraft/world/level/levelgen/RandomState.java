// Stand-in for the game's RandomState (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/** The level's noise. */
public class RandomState {
    public Climate.Sampler createClimateSampler(SamplerContext context) {
        return new Climate.Sampler();
    }
}
