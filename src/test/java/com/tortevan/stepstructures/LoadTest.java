package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod from fabric.mod.json. */
class LoadTest extends ConsoleTest {
    @Test
    void startingTheServerLoadsTheModItsConfigAndCommands() throws IOException {
        // The "{}" file was read again on start, migrated and written back.
        assertTrue(Files.readString(CONFIG).contains("\"configVersion\": 7"));
        assertNotNull(server.getCommands().getRoot().getChild("steps"));
        assertNotNull(server.getCommands().getRoot().getChild("stepstructures"));
    }
}
