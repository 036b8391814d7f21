// Small replacement for DataFixerUpper's Codec (stubs/, not the real library): values to and from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

/** Encodes a value to a JSON element and decodes one back. */
public interface Codec<A> {
    Codec<Long> LONG = primitive(JsonPrimitive::new, JsonElement::getAsLong);
    Codec<Integer> INT = primitive(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Boolean> BOOL = primitive(JsonPrimitive::new, JsonElement::getAsBoolean);

    JsonElement encode(A value);

    A decode(JsonElement json);

    /** A named field of a record codec, giving {@code defaultValue} when the key is missing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(this, name, defaultValue);
    }

    private static <A> Codec<A> primitive(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }
}
