// Stand-in for the game's EntityArgument (stubs/, not the game): players only.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A player name, or {@code @a}, {@code @s}, {@code @p}; resolved when the command reads it. */
public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Only one unquoted word is read and kept as text, to be resolved later; in the game this
        // argument parses a full entity selector.
        String word = reader.readUnquotedString();
        if (word.isEmpty()) {
            throw CommandSyntaxException.of("Expected a player name or selector");
        }
        return word;
    }

    /** The players the selector names; none found is an error. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> online;
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> online.stream()
                    .min(Comparator.comparingDouble(player -> player.distanceToSqr(source.getPosition())))
                    .stream().toList();
            // Names must match exactly here, case included; the game's player lookup by name
            // ignores case.
            default -> online.stream().filter(player -> player.getName().getString().equals(selector)).toList();
        };
        if (found.isEmpty()) {
            throw CommandSyntaxException.of("No player was found");
        }
        return found;
    }
}
