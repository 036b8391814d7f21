// Stand-in for the game's Holder (stubs/, not the game).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registered value, or a plain one. */
@FunctionalInterface
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    /** A value found in a registry under its key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
