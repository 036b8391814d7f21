// Stand-in for the game's SamplerContext (stubs/, not the game): nothing to do in the flat stand-in world.
package net.minecraft.world.level.levelgen.densityfunction;

/** How noise samplers cache. */
public enum SamplerContext {
    EMPTY_UNCACHED
}
