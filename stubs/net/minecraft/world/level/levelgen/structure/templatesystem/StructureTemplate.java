// Stand-in for the game's StructureTemplate (stubs/, not the game): a small box with a chest.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

/** A saved structure part: a 5x4x5 plank box with a chest inside. */
public class StructureTemplate {
    private static final Vec3i SIZE = new Vec3i(5, 4, 5);

    public Vec3i getSize() {
        return SIZE;
    }

    /** Sets the template's blocks from the origin; the stand-in ignores pivot and settings. */
    public boolean placeInWorld(ServerLevel level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        BoundingBox box = new BoundingBox(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + SIZE.getX() - 1, origin.getY() + SIZE.getY() - 1, origin.getZ() + SIZE.getZ() - 1);
        new Structure.Room(box, false).postProcess(level, box);
        return true;
    }
}
