// Small replacement for brigadier's CommandSyntaxException (stubs/, not the real library).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command that can't be parsed or run; the message says why, readably. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message) {
        super(message.getString(), null, false, false);
    }

    /** One with a plain text, for the parse errors of this replacement. */
    public static CommandSyntaxException of(String text) {
        return new CommandSyntaxException(() -> text);
    }
}
