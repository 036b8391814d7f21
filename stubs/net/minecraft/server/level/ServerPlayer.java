// Stand-in for the game's ServerPlayer (stubs/, not the game).
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * An online player with an offline-mode UUID. The state flags the mod reads can be set by the
 * console and by tests; what the player receives is printed by its connection.
 */
public class ServerPlayer extends Entity implements AttachmentTarget {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private String overlay;
    private boolean alive = true;
    private boolean spectator;
    private boolean passenger;
    private boolean fallFlying;
    private boolean swimming;
    private boolean onGround = true;

    public ServerPlayer(ServerLevel level, String name, Vec3 position) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), position);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Component getDisplayName() {
        return getName();
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * Sets a state flag: alive, spectator, passenger, flying, fallflying, swimming or onground.
     *
     * @return false for an unknown flag
     */
    public boolean setFlag(String flag, boolean value) {
        switch (flag) {
            case "alive" -> alive = value;
            case "spectator" -> spectator = value;
            case "passenger" -> passenger = value;
            case "flying" -> abilities.flying = value;
            case "fallflying" -> fallFlying = value;
            case "swimming" -> swimming = value;
            case "onground" -> onGround = value;
            default -> {
                return false;
            }
        }
        return true;
    }

    public void sendSystemMessage(Component message) {
        connection.print("chat: " + message.getString());
    }

    /** The action bar; printed only when its text changes. */
    public void sendOverlayMessage(Component message) {
        String text = message.getString();
        if (!text.equals(overlay)) {
            overlay = text;
            connection.print("action bar: " + text);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) attachments.put(type, value);
    }

    /** The persistent attachments, each encoded with its codec under its id. */
    public JsonObject saveAttachments() {
        JsonObject saved = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.persistenceCodec() != null) {
                saved.add(type.identifier().toString(), encode(type, value));
            }
        });
        return saved;
    }

    private static <A> JsonElement encode(AttachmentType<A> type, Object value) {
        @SuppressWarnings("unchecked")
        A typed = (A) value;
        return type.persistenceCodec().encode(typed);
    }

    /** Reads back what {@link #saveAttachments()} wrote; unknown ids are skipped. */
    public void loadAttachments(JsonObject saved) {
        saved.entrySet().forEach(entry -> {
            AttachmentType<?> type = AttachmentRegistry.get(Identifier.parse(entry.getKey()));
            if (type != null && type.persistenceCodec() != null) {
                attachments.put(type, type.persistenceCodec().decode(entry.getValue()));
            }
        });
    }

    /** What the player may do. */
    public static class Abilities {
        public boolean flying;
    }
}
