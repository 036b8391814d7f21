// Stand-in for the game's SoundSource (stubs/, not the game).
package net.minecraft.sounds;

/** The volume slider a sound belongs to. */
public enum SoundSource {
    PLAYERS
}
