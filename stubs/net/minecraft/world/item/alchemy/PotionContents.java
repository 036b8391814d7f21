// Stand-in for the game's PotionContents (stubs/, not the game).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The potion a bottle holds. */
public final class PotionContents {
    private PotionContents() {}

    /** One bottle of the item holding the potion. */
    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item, 1);
        stack.setPotion(potion);
        return stack;
    }
}
