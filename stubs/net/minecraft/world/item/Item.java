// Stand-in for the game's Item (stubs/, not the game).
package net.minecraft.world.item;

import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;

/** An item type: an id and how many fit in one stack. */
public class Item {
    /** Tools, weapons, armour, potions, buckets, totems, elytra and enchanted books stack to one. */
    private static final Pattern UNSTACKABLE = Pattern.compile(
            ".*(_sword|_axe|_pickaxe|_helmet|_chestplate|_leggings|_boots|bow|shield|trident|mace|potion|bucket"
                    + "|totem_of_undying|elytra|enchanted_book)");

    private final Identifier id;
    private final int maxStackSize;

    public Item(String path) {
        this.id = Identifier.withDefaultNamespace(path);
        this.maxStackSize = UNSTACKABLE.matcher(path).matches() ? 1 : path.equals("ender_pearl") ? 16 : 64;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
