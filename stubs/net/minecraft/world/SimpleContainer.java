// Stand-in for the game's container contents (stubs/, not the game).
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The slots of a chest, barrel, pot or chest minecart, and the loot table it would roll when
 * opened, with its seed. The stand-in never rolls vanilla tables: it only keeps the key.
 */
public class SimpleContainer {
    private final ItemStack[] items;
    public ResourceKey<LootTable> lootTable;
    public long lootTableSeed;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        clearContent();
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
