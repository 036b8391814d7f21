// Stand-in for the game's title packet (stubs/, not the game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows a title on the screen. */
public record ClientboundSetTitleTextPacket(Component text) implements Packet {
    @Override
    public String describe() {
        return "title: " + text.getString();
    }
}
