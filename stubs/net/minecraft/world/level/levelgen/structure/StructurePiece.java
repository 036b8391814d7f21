// Stand-in for the game's StructurePiece (stubs/, not the game).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.server.level.ServerLevel;

/** A part of a structure, with the box it fills. */
public abstract class StructurePiece {
    private BoundingBox boundingBox;

    protected StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void move(int dx, int dy, int dz) {
        boundingBox = boundingBox.moved(dx, dy, dz);
    }

    /** Places the part of this piece that lies inside {@code box}. */
    public abstract void postProcess(ServerLevel level, BoundingBox box);
}
