// Stand-in for the game's SectionPos (stubs/, not the game).
package net.minecraft.core;

/** Chunk section coordinates. */
public final class SectionPos {
    private SectionPos() {}

    /** The chunk coordinate holding a block coordinate: 16 blocks per chunk. */
    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}
