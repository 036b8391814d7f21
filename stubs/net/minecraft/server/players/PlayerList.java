// Stand-in for the game's PlayerList (stubs/, not the game): joins, leaves and player data files.
package net.minecraft.server.players;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The online players, in join order. A player's persistent attachments are read from
 * {@code <world>/playerdata/<uuid>.json} on join and written there on leave.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final Path dataDir;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.dataDir = worldDir.resolve("playerdata");
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    /** The online player with that name, or null. */
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }

    /** A player joins at (0.5, 64, 0.5), on the ground, with its saved data; an online name is returned as is. */
    public ServerPlayer join(String name) {
        ServerPlayer online = getPlayerByName(name);
        if (online != null) {
            return online;
        }
        ServerPlayer player = new ServerPlayer(server.overworld(), name, new Vec3(0.5, 64, 0.5));
        Path file = dataFile(player);
        try {
            if (Files.exists(file)) {
                player.loadAttachments(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        server.overworld().addFreshEntity(player);
        System.out.println(name + " joined the game");
        return player;
    }

    /** Fires the disconnect event, then saves the player's data. */
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        try {
            Files.createDirectories(dataDir);
            Files.writeString(dataFile(player), player.saveAttachments().toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.remove(player);
        server.overworld().removeEntity(player);
        System.out.println(player.getName().getString() + " left the game");
    }

    private Path dataFile(ServerPlayer player) {
        return dataDir.resolve(player.getUUID() + ".json");
    }
}
