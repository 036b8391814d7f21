// Stand-in for the game's AABB (stubs/, not the game).
package net.minecraft.world.phys;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** A box of exact coordinates. */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** The space the blocks of a bounding box fill. */
    public static AABB of(BoundingBox box) {
        return new AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, box.maxY() + 1, box.maxZ() + 1);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public boolean contains(Vec3 pos) {
        return pos.x >= minX && pos.x < maxX && pos.y >= minY && pos.y < maxY && pos.z >= minZ && pos.z < maxZ;
    }
}
