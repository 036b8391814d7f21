// Stand-in for the game's LootTable (stubs/, not the game): tables are known by id, never rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/** A loot table. */
public final class LootTable {
    /** What an unknown key gives. */
    public static final LootTable EMPTY = new LootTable();

    /** The vanilla chest tables the stand-in knows. */
    public static void bootstrap(Registry<LootTable> registry) {
        for (String path : new String[] {"chests/simple_dungeon", "chests/abandoned_mineshaft", "chests/desert_pyramid",
                "chests/village/village_weaponsmith", "chests/end_city_treasure"}) {
            registry.register(Identifier.withDefaultNamespace(path), new LootTable());
        }
    }
}
