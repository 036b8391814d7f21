// Small replacement for DataFixerUpper's RecordCodecBuilder (stubs/, not the real library): four-field records.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of a record codec: where it is stored and how to read it off the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** A codec for records of type {@code O}, as a JSON object with one key per field. */
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeInto(O record, JsonObject object) {
        field.encode(getter.apply(record), object);
    }

    /** Collects the fields of a record codec. */
    public static final class Instance<O> {
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                            RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    /** Four fields, joined into a codec by the record's constructor. */
    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                        RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
        public Codec<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor) {
            return new Codec<>() {
                @Override
                public JsonElement encode(O value) {
                    JsonObject object = new JsonObject();
                    f1.encodeInto(value, object);
                    f2.encodeInto(value, object);
                    f3.encodeInto(value, object);
                    f4.encodeInto(value, object);
                    return object;
                }

                @Override
                public O decode(JsonElement json) {
                    JsonObject object = json.getAsJsonObject();
                    return constructor.apply(f1.field.decode(object), f2.field.decode(object),
                            f3.field.decode(object), f4.field.decode(object));
                }
            };
        }
    }

    /** A constructor of four arguments. */
    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
