// Stand-in for Fabric API's ServerLifecycleEvents (stubs/, not the real API).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Fired by the stand-in server as it starts, after the commands are registered. */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(
            listeners -> server -> listeners.forEach(listener -> listener.onServerStarting(server)));

    private ServerLifecycleEvents() {}

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }
}
