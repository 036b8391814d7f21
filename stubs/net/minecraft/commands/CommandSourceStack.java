// Stand-in for the game's CommandSourceStack (stubs/, not the game): a player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command. Replies go to the player's chat, or to the console's standard output.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** @param player the player typing, or null for the console */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return player != null ? player.level() : server.overworld();
    }

    /** The player, or null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw CommandSyntaxException.of("A player is required to run this command here");
        }
        return player;
    }

    public Vec3 getPosition() {
        return player != null ? player.position() : new Vec3(0.5, 64, 0.5);
    }

    public PermissionSet permissions() {
        return new PermissionSet(player == null ? 4 : 0);
    }

    /** Other operators are not told: players are never operators in the stand-in. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        reply(message.get());
    }

    public void sendFailure(Component message) {
        reply(message);
    }

    private void reply(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }
}
