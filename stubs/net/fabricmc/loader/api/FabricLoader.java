// Stand-in for Fabric Loader (stubs/, not the real loader): config dir and main entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;

import net.fabricmc.api.ModInitializer;

/** The loader: where configs live, and the mods it starts. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private boolean initialized;

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code config/} under the working directory. */
    public Path getConfigDir() {
        return Path.of("config");
    }

    /**
     * Reads every fabric.mod.json on the class path, creates each main entrypoint and calls its
     * onInitialize(). Mods start once per process, however many servers are started in it.
     */
    public synchronized void initializeMods() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has("main")) {
                        continue;
                    }
                    for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                        ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance())
                                .onInitialize();
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }
}
