// Stand-in for the game's Registry (stubs/, not the game).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Values by id, in registration order. */
public final class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public void register(Identifier id, T value) {
        // A second value under an id already registered replaces the first here, where the game's
        // registries refuse a duplicate id by throwing.
        entries.put(id, value);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
        T value = entries.get(id.identifier());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(id, value));
    }

    public Stream<ResourceKey<T>> listElementIds() {
        return entries.keySet().stream().map(id -> ResourceKey.create(key, id));
    }
}
