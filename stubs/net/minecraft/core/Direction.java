// Stand-in for the game's Direction (stubs/, not the game): the horizontal ones.
package net.minecraft.core;

/** A horizontal facing. */
public enum Direction {
    NORTH, SOUTH, WEST, EAST
}
