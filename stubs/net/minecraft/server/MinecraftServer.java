// Stand-in for the game's dedicated server (stubs/, not the game): one level, players, commands, registries.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The server: start, tick, run and complete commands, stop. */
public class MinecraftServer {
    private final RegistryAccess registries = new RegistryAccess();
    private final ReloadableServerRegistries reloadable = new ReloadableServerRegistries();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel level;
    private final PlayerList playerList;

    /** @param worldDir where player data is kept */
    public MinecraftServer(Path worldDir, long seed) {
        Structure.bootstrap(registries.add(Registries.STRUCTURE));
        this.level = new ServerLevel(this, seed);
        this.playerList = new PlayerList(this, worldDir);
    }

    /** Loads the mods (once per process), registers their commands, then fires SERVER_STARTING. */
    public void start() {
        FabricLoader.getInstance().initializeMods();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registries, Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    /** One tick: game time +1, then END_SERVER_TICK. */
    public void tick() {
        level.tickTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Everyone leaves, their data saved. */
    public void stop() {
        playerList.getPlayers().forEach(playerList::remove);
    }

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public ReloadableServerRegistries reloadableRegistries() {
        return reloadable;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return dispatcher;
    }

    /** A player's source, or the console's for null. */
    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(this, player);
    }

    /** Runs a command line (a leading / is optional); errors go to the source. */
    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Completions for a partly typed command line (a leading / is optional). */
    public List<String> complete(CommandSourceStack source, String partial) {
        return dispatcher.getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial, source).join();
    }
}
