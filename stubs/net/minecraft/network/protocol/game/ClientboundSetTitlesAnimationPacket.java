// Stand-in for the game's title timing packet (stubs/, not the game).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Title fade-in, stay and fade-out ticks; not printed. */
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {
    @Override
    public String describe() {
        return null;
    }
}
