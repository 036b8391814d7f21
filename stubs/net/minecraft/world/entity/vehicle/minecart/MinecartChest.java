// Stand-in for the game's chest minecart (stubs/, not the game).
package net.minecraft.world.entity.vehicle.minecart;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

/** A minecart with 27 slots. */
public class MinecartChest extends Entity implements RandomizableContainer {
    private final SimpleContainer contents = new SimpleContainer(27);

    public MinecartChest(ServerLevel level, Vec3 position) {
        super(level, UUID.randomUUID(), position);
    }

    @Override
    public SimpleContainer contents() {
        return contents;
    }

    public void setContainerLootTable(ResourceKey<LootTable> table) {
        contents.lootTable = table;
    }

    public void setContainerLootTableSeed(long seed) {
        contents.lootTableSeed = seed;
    }
}
