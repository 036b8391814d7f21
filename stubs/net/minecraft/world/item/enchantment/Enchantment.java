// Stand-in for the game's Enchantment (stubs/, not the game).
package net.minecraft.world.item.enchantment;

/** An enchantment and its highest level. */
public record Enchantment(String name, int maxLevel) {
    @Override
    public String toString() {
        return name;
    }
}
