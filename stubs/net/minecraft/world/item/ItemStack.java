// Stand-in for the game's ItemStack (stubs/, not the game).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

/** A count of one item, with its enchantments and potion. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item("air"), 0);

    private final Item item;
    private int count;
    private Holder<Potion> potion;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        // Only the count decides here; in the game a stack of air is empty whatever its count.
        return count <= 0;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    /** Enchantment levels, live: editing the map edits the stack. */
    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return enchantments;
    }

    public Holder<Potion> getPotion() {
        return potion;
    }

    public void setPotion(Holder<Potion> potion) {
        this.potion = potion;
    }

    @Override
    public String toString() {
        return count + " " + item + (potion != null ? " " + potion.value().name() : "")
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
