// Stand-in for the game's chunk packet (stubs/, not the game).
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** A whole chunk, resent after it changed. */
public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyLight,
                                                   BitSet blockLight) implements Packet {
    @Override
    public String describe() {
        return "chunk: " + chunk.getPos().x() + ", " + chunk.getPos().z();
    }
}
