// Small replacement for brigadier's BoolArgumentType (stubs/, not the real library).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** {@code true} or {@code false}. */
public final class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {}

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // This stub takes the word up to a space, so a quoted "true" is rejected, unlike
        // brigadier, which accepts it.
        String word = reader.readUnquotedString();
        if (word.equals("true") || word.equals("false")) {
            return Boolean.parseBoolean(word);
        }
        throw CommandSyntaxException.of(word.isEmpty() ? "Expected boolean"
                : "Invalid boolean, expected true or false but found '" + word + "'");
    }
}
