// Stand-in for the game's SoundEvent (stubs/, not the game).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound, by id. */
public record SoundEvent(Identifier location) {
}
