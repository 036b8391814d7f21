// Stand-in for Fabric API's AttachmentType (stubs/, not the real API).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/**
 * A kind of data attached to players; saved with the player when it has a persistence codec.
 */
public record AttachmentType<A>(Identifier identifier, Supplier<A> initializer, Codec<A> persistenceCodec) {
}
