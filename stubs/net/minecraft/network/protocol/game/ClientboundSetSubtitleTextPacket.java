// Stand-in for the game's subtitle packet (stubs/, not the game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows a subtitle under the title. */
public record ClientboundSetSubtitleTextPacket(Component text) implements Packet {
    @Override
    public String describe() {
        return "subtitle: " + text.getString();
    }
}
