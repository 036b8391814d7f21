// Small replacement for brigadier's SimpleCommandExceptionType (stubs/, not the real library).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** Makes exceptions that all carry the same message. */
public class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message);
    }
}
