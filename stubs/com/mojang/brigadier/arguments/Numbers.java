// Part of the small replacement for brigadier (stubs/, not the real library): number reading.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads a number word and checks it against the argument's bounds. */
final class Numbers {
    private Numbers() {}

    static long readLong(StringReader reader, String kind, long min, long max) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        try {
            // Integer words are parsed as long too, so 3000000000 fails the bound check here with
            // "Integer must not be more than", where brigadier reports "Invalid integer".
            long value = Long.parseLong(word);
            check(kind, value < min, value > max, min, max, word);
            return value;
        } catch (NumberFormatException e) {
            throw invalid(kind, word);
        }
    }

    static double readDouble(StringReader reader, double min, double max) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        try {
            double value = Double.parseDouble(word);
            check("Double", value < min, value > max, min, max, word);
            return value;
        } catch (NumberFormatException e) {
            throw invalid("Double", word);
        }
    }

    private static void check(String kind, boolean low, boolean high, Object min, Object max, String word)
            throws CommandSyntaxException {
        if (low) {
            throw CommandSyntaxException.of(kind + " must not be less than " + min + ", found " + word);
        }
        if (high) {
            throw CommandSyntaxException.of(kind + " must not be more than " + max + ", found " + word);
        }
    }

    private static CommandSyntaxException invalid(String kind, String word) {
        String type = kind.toLowerCase();
        return CommandSyntaxException.of(word.isEmpty() ? "Expected " + type : "Invalid " + type + " '" + word + "'");
    }
}
