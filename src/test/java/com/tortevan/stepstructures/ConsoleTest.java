/*
 * Boots a fresh MinecraftServer for every test and gives subclasses a console to type into.
 * startServer wipes the world folder and writes an empty config, so each run starts from defaults,
 * then points System.out at a buffer. run clears that buffer, feeds each line to Main.handle and
 * returns everything printed since. The lookup helpers read players, step data, block entities,
 * containers and chest minecarts from the running server, so tests can inspect what a command
 * built. stopServer stops the server and restores the real output stream.
 */
package com.tortevan.stepstructures;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server as the console does, with the mod loaded through fabric.mod.json,
 * in an empty world and with every setting at its default, and captures what it prints.
 */
abstract class ConsoleTest {
    /**
     * The path is relative to the working directory, so every test reads and writes the config
     * there.
     */
    static final Path CONFIG = Path.of("config", "stepstructures.json");
    static final Path WORLD = Path.of("world");

    /**
     * The real output stream is kept so stopServer can restore it after the redirect.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    MinecraftServer server;

    @BeforeEach
    void startServer() throws IOException {
        // Removes the world left by the previous test. Paths are sorted in reverse so files are
        // deleted before the folders holding them, since a non-empty directory can't be deleted.
        if (Files.exists(WORLD)) {
            try (Stream<Path> files = Files.walk(WORLD)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        Files.createDirectories(CONFIG.getParent());
        // A file without configVersion is reset to the defaults when the server starts.
        Files.writeString(CONFIG, "{}");
        // The redirect happens before the server is built, so startup output is captured as well.
        System.setOut(new PrintStream(printed, true, UTF_8));
        server = new MinecraftServer(WORLD, 1L);
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
        System.setOut(console);
    }

    /** Types the lines at the console, each followed by a second of ticks; returns what was printed. */
    String run(String... lines) {
        // Only output from this call is returned, so assertions can't match text left over from
        // earlier commands.
        printed.reset();
        for (String line : lines) {
            Main.handle(server, line);
        }
        return printed.toString(UTF_8);
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    StepData data(String name) {
        return StepStructures.data(player(name));
    }

    /** The block entities within ten chunks of the origin. */
    List<BlockEntity> blockEntities() {
        List<BlockEntity> found = new ArrayList<>();
        // The range -10 to 10 inclusive covers 21 by 21 chunks centred on chunk 0, 0.
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                found.addAll(server.overworld().getBlockEntities(new ChunkPos(x, z)).values());
            }
        }
        return found;
    }

    List<RandomizableContainerBlockEntity> containers() {
        return blockEntities().stream().filter(RandomizableContainerBlockEntity.class::isInstance)
                .map(RandomizableContainerBlockEntity.class::cast).toList();
    }

    List<MinecartChest> carts() {
        // A box 400 blocks square around the origin, from height -64 to 320.
        return server.overworld().getEntitiesOfClass(MinecartChest.class, new AABB(-200, -64, -200, 200, 320, 200));
    }

    static List<ItemStack> items(RandomizableContainer container) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            // Empty slots are skipped, so an empty container yields an empty list.
            if (!container.contents().getItem(slot).isEmpty()) {
                items.add(container.contents().getItem(slot));
            }
        }
        return items;
    }

    static void assertHas(String printed, String... parts) {
        for (String part : parts) {
            // The message is built only on failure, and it shows the whole output, so the mismatch
            // can be read directly.
            assertTrue(printed.contains(part), () -> "missing \"" + part + "\" in:\n" + printed);
        }
    }
}
