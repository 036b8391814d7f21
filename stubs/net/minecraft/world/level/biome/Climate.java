// Stand-in for the game's Climate (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.biome;

/** Climate noise. */
public final class Climate {
    private Climate() {}

    /** Samples the climate at a position. */
    public static class Sampler {
    }
}
