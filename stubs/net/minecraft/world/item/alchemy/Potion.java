// Stand-in for the game's Potion (stubs/, not the game).
package net.minecraft.world.item.alchemy;

/** A potion effect, by name. */
public record Potion(String name) {
}
