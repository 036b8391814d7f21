// Stand-in for Fabric API's AttachmentTarget (stubs/, not the real API).
package net.fabricmc.fabric.api.attachment.v1;

/** Something that carries attachments: here, the player. */
public interface AttachmentTarget {
    /** The value, or null when none is attached. */
    <A> A getAttached(AttachmentType<A> type);

    /** Attaches the value and returns the one it replaced. */
    <A> A setAttached(AttachmentType<A> type, A value);

    /** The value, attaching the type's initial value first when none is there. */
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) {
            value = type.initializer().get();
            setAttached(type, value);
        }
        return value;
    }
}
