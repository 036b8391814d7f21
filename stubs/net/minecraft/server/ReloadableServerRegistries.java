// Stand-in for the game's ReloadableServerRegistries (stubs/, not the game): the loot table registry.
package net.minecraft.server;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Registries loaded from data packs: here the known vanilla chest loot tables. */
public class ReloadableServerRegistries {
    private final RegistryAccess lookup = new RegistryAccess();

    public ReloadableServerRegistries() {
        LootTable.bootstrap(lookup.add(Registries.LOOT_TABLE));
    }

    /** The table, or {@link LootTable#EMPTY} for an unknown key. */
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return lookup.lookupOrThrow(Registries.LOOT_TABLE).get(key).map(Holder::value).orElse(LootTable.EMPTY);
    }

    public RegistryAccess lookup() {
        return lookup;
    }
}
