// Stand-in for the game's SoundEvents (stubs/, not the game): the sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Sounds. */
public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent(Identifier.withDefaultNamespace("entity.player.levelup"));

    private SoundEvents() {}
}
