// Stand-in for the game's player connection (stubs/, not the game): prints what a player receives.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; each thing sent is printed as one line naming the player and the channel. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        String line = packet.describe();
        if (line != null) {
            print(line);
        }
    }

    /** Prints {@code [NAME] channel: text}, line breaks shown as " / ". */
    public void print(String line) {
        System.out.println("[" + player.getName().getString() + "] " + line.replaceAll("\n\\s*", " / "));
    }
}
