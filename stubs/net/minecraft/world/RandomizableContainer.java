// Stand-in for the game's RandomizableContainer (stubs/, not the game).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container that can hold a loot table to roll later. */
public interface RandomizableContainer {
    /** The slots and loot table this container keeps. */
    SimpleContainer contents();

    default void setLootTable(ResourceKey<LootTable> table, long seed) {
        contents().lootTable = table;
        contents().lootTableSeed = seed;
    }

    default void clearContent() {
        contents().clearContent();
    }

    default int getContainerSize() {
        return contents().getContainerSize();
    }

    default void setItem(int slot, ItemStack stack) {
        contents().setItem(slot, stack);
    }

    /** Gives the container at the position the table, with a seed from the random source. */
    static void setBlockEntityLootTable(ServerLevel level, RandomSource random, BlockPos pos,
                                        ResourceKey<LootTable> table) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainer container) {
            container.setLootTable(table, random.nextLong());
        }
    }
}
