// Stand-in for the game's VoxelShape (stubs/, not the game): a block's collision, full or none.
package net.minecraft.world.phys.shapes;

/** Whether a block has any collision. */
public record VoxelShape(boolean isEmpty) {
}
