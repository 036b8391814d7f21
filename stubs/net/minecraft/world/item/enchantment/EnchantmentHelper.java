// Stand-in for the game's EnchantmentHelper (stubs/, not the game): a simple enchanting table.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Enchants items. */
public final class EnchantmentHelper {
    private static final List<Holder<Enchantment>> ALL = List.of(
            Holder.direct(new Enchantment("sharpness", 5)), Holder.direct(new Enchantment("protection", 4)),
            Holder.direct(new Enchantment("efficiency", 5)), Holder.direct(new Enchantment("power", 5)),
            Holder.direct(new Enchantment("unbreaking", 3)), Holder.direct(new Enchantment("mending", 1)));

    private EnchantmentHelper() {}

    /**
     * Adds one to three enchantments whose levels grow with the power, one level per ten. A book
     * becomes an enchanted book.
     */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int power, RegistryAccess registries,
                                        Optional<?> options) {
        ItemStack result = stack.getItem() == Items.BOOK ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack;
        List<Holder<Enchantment>> pool = new ArrayList<>(ALL);
        for (int i = 1 + random.nextInt(3); i > 0; i--) {
            Holder<Enchantment> enchantment = pool.remove(random.nextInt(pool.size()));
            result.getEnchantments().put(enchantment, Math.clamp(power / 10, 1, enchantment.value().maxLevel()));
        }
        return result;
    }

    public static void updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> change) {
        change.accept(new ItemEnchantments.Mutable(stack.getEnchantments()));
    }
}
