// Stand-in for the game's IdentifierArgument (stubs/, not the game).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

/** {@code namespace:path}, the namespace {@code minecraft} when left out. */
public final class IdentifierArgument implements ArgumentType<Identifier> {
    private IdentifierArgument() {}

    public static IdentifierArgument id() {
        return new IdentifierArgument();
    }

    public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Identifier.class);
    }

    @Override
    public Identifier parse(StringReader reader) throws CommandSyntaxException {
        // Reads a Brigadier unquoted word, which ends at a colon or slash; the game reads all
        // identifier characters.
        String word = reader.readUnquotedString();
        Identifier id = Identifier.tryParse(word);
        if (id == null) {
            throw CommandSyntaxException.of(word.isEmpty() ? "Expected an identifier" : "Invalid identifier '" + word + "'");
        }
        return id;
    }
}
