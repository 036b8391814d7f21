// Stand-in for the game's Packet (stubs/, not the game): what the server sends a player.
package net.minecraft.network.protocol;

/** A message to a client. */
public interface Packet {
    /** The channel and text the console prints for the receiving player, or null for none. */
    String describe();
}
