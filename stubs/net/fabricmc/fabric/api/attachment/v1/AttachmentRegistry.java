// Stand-in for Fabric API's AttachmentRegistry (stubs/, not the real API).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** Creates attachment types and finds them again by id when saved data is read. */
public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new HashMap<>();

    private AttachmentRegistry() {}

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> consumer) {
        Builder<A> builder = new Builder<>();
        consumer.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder.initializer, builder.codec);
        TYPES.put(id, type);
        return type;
    }

    /** The type created under the id, or null. */
    public static AttachmentType<?> get(Identifier id) {
        return TYPES.get(id);
    }

    /** Settings of a type being created. */
    public static final class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> codec;

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        /** Nothing to do: players never die in the stand-in. */
        public Builder<A> copyOnDeath() {
            return this;
        }
    }
}
