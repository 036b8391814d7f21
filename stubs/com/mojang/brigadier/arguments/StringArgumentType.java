// Small replacement for brigadier's StringArgumentType (stubs/, not the real library): greedy only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The rest of the command line, spaces included. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.getRemaining();
        if (text.isEmpty()) {
            throw CommandSyntaxException.of("Expected a string");
        }
        reader.setCursor(reader.getString().length());
        return text;
    }
}
