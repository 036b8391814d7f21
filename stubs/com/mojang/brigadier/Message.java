// Small replacement for brigadier's Message (stubs/, not the real library): a text an error carries.
package com.mojang.brigadier;

/** A text that an error or a reply carries. */
@FunctionalInterface
public interface Message {
    String getString();
}
