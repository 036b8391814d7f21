// Stand-in for the game's dedicated server start (stubs/, not the game): a console read from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The server console, in the working directory (config/, world/). One line at a time:
 * {@code join NAME}, {@code leave NAME}, {@code NAME walk N}, {@code NAME set FLAG true|false},
 * {@code NAME /command}, a line ending in a tab for completions, {@code stop}, or a console
 * command. After each line the server ticks 20 times.
 */
public final class Main {
    /** Blocks walked per tick. */
    private static final double WALK_SPEED = 0.25;

    private Main() {}

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of("world"), 0L);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            handle(server, line);
        }
        server.stop();
    }

    /** Runs one console line, then ticks the server for a second. */
    public static void handle(MinecraftServer server, String line) {
        boolean complete = line.endsWith("\t");
        String text = complete ? line.substring(0, line.length() - 1).stripLeading() : line.strip();
        String[] words = text.split(" ", 3);
        ServerPlayer player = server.getPlayerList().getPlayerByName(words[0]);
        // "NAME /command" is typed by that player; other lines not matched below are the console's.
        boolean typed = player != null && words.length > 1 && words[1].startsWith("/");
        String command = typed ? text.substring(words[0].length() + 1) : text;
        CommandSourceStack source = server.createCommandSourceStack(typed ? player : null);
        if (complete) {
            System.out.println("completions: " + String.join(", ", server.complete(source, command)));
        } else if (words.length == 2 && words[0].equals("join")) {
            server.getPlayerList().join(words[1]);
        } else if (words.length == 2 && words[0].equals("leave")) {
            ServerPlayer leaving = server.getPlayerList().getPlayerByName(words[1]);
            if (leaving != null) {
                server.getPlayerList().remove(leaving);
            }
        } else if (player != null && words.length == 3 && words[1].equals("walk")) {
            walk(server, player, Double.parseDouble(words[2]));
        } else if (player != null && words.length == 3 && words[1].equals("set")) {
            String[] flag = words[2].split(" ");
            if (!player.setFlag(flag[0], Boolean.parseBoolean(flag[flag.length - 1]))) {
                System.out.println("Unknown flag " + flag[0]);
            }
        } else if (!command.isEmpty()) {
            server.performCommand(source, command);
        }
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
    }

    /** Walks east on the surface, a quarter block each tick. */
    private static void walk(MinecraftServer server, ServerPlayer player, double blocks) {
        for (long tick = Math.round(blocks / WALK_SPEED); tick > 0; tick--) {
            double x = player.position().x + WALK_SPEED;
            double z = player.position().z;
            int y = player.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            player.teleportTo(x, y, z);
            server.tick();
        }
    }
}
