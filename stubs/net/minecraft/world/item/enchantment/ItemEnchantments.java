// Stand-in for the game's ItemEnchantments (stubs/, not the game).
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** A stack's enchantments. */
public final class ItemEnchantments {
    private ItemEnchantments() {}

    /** Edits a stack's enchantment levels in place. */
    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        Mutable(Map<Holder<Enchantment>, Integer> levels) {
            this.levels = levels;
        }

        public Set<Holder<Enchantment>> keySet() {
            return levels.keySet();
        }

        /** Level 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level > 0) {
                levels.put(enchantment, level);
            } else {
                levels.remove(enchantment);
            }
        }
    }
}
