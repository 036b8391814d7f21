// Stand-in for Fabric API's PlayerLookup (stubs/, not the real API).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

/** Finds the players a change should be sent to. */
public final class PlayerLookup {
    /** View distance of the stand-in server, in chunks. */
    private static final int VIEW_DISTANCE = 10;

    private PlayerLookup() {}

    /** The players within view distance of the chunk. */
    public static Collection<ServerPlayer> tracking(ServerLevel level, ChunkPos pos) {
        return level.getServer().getPlayerList().getPlayers().stream()
                .filter(player -> player.level() == level)
                .filter(player -> Math.abs((player.blockPosition().getX() >> 4) - pos.x()) <= VIEW_DISTANCE
                        && Math.abs((player.blockPosition().getZ() >> 4) - pos.z()) <= VIEW_DISTANCE)
                .toList();
    }
}
