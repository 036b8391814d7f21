// Stand-in for the game's Heightmap (stubs/, not the game).
package net.minecraft.world.level.levelgen;

/** Column heights. */
public final class Heightmap {
    private Heightmap() {}

    /** Which blocks count; in the stand-in every non-air block does. */
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
