// Small replacement for DataFixerUpper's MapCodec (stubs/, not the real library).
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** One key of a JSON object, read with a codec, or a default when the key is missing. */
public final class MapCodec<A> {
    private final Codec<A> codec;
    private final String name;
    private final A defaultValue;

    MapCodec(Codec<A> codec, String name, A defaultValue) {
        this.codec = codec;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encode(A value, JsonObject object) {
        object.add(name, codec.encode(value));
    }

    public A decode(JsonObject object) {
        return object.has(name) ? codec.decode(object.get(name)) : defaultValue;
    }
}
