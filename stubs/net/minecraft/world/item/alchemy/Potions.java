// Stand-in for the game's Potions (stubs/, not the game): the ones the mod's loot names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

/** Potions. */
public final class Potions {
    public static final Holder<Potion> SWIFTNESS = potion("swiftness");
    public static final Holder<Potion> STRONG_SWIFTNESS = potion("strong_swiftness");
    public static final Holder<Potion> FIRE_RESISTANCE = potion("fire_resistance");
    public static final Holder<Potion> STRONG_HEALING = potion("strong_healing");
    public static final Holder<Potion> STRONG_REGENERATION = potion("strong_regeneration");
    public static final Holder<Potion> STRENGTH = potion("strength");
    public static final Holder<Potion> STRONG_STRENGTH = potion("strong_strength");

    private Potions() {}

    private static Holder<Potion> potion(String name) {
        // Direct holders, unlike the game's Potions, which registers each potion and holds a
        // registry reference.
        return Holder.direct(new Potion(name));
    }
}
