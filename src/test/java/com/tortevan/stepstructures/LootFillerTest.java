/*
 * Exercises LootFiller directly and through one spawn. builtinRange parses the built-in level
 * specs, and pickLevel chooses a level in a range by strength. roll produces item stacks for a
 * level, and fill and fillCart hand a loot table to a chest or a chest minecart. LEVEL_ONE and
 * DIAMOND_GEAR are the item sets that rolled stacks are checked against. Fixed RandomSource seeds
 * drive loops of many draws, so the bounds hold over many results rather than one.
 */
package com.tortevan.stepstructures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 9: the mod's loot levels, and the rules of reading, picking, rolling and filling. */
class LootFillerTest extends ConsoleTest {
    /**
     * Every item a level 1 roll may contain.
     */
    private static final Set<Item> LEVEL_ONE = Set.of(Items.BREAD, Items.APPLE, Items.WOODEN_SWORD, Items.WOODEN_AXE,
            Items.WOODEN_PICKAXE, Items.OAK_LOG, Items.TORCH, Items.COAL, Items.COBBLESTONE, Items.STICK,
            Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
    /**
     * The diamond gear whose enchantment levels are checked against the loot level.
     */
    private static final Set<Item> DIAMOND_GEAR = Set.of(Items.DIAMOND_SWORD, Items.DIAMOND_AXE, Items.DIAMOND_HELMET,
            Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);

    @Test
    void theTierLootLevelFillsTheDeliveredChest() {
        run("join Alex", "stepstructures tier 1 structure set stepstructures:hut",
                "stepstructures tier 1 loot stepstructures:level_1", "stepstructures spawn Alex");
        List<ItemStack> items = items(containers().get(0));
        // A level 1 chest holds three or four stacks.
        assertTrue(items.size() >= 3 && items.size() <= 4, items::toString);
        assertTrue(items.stream().allMatch(stack -> LEVEL_ONE.contains(stack.getItem())), items::toString);
    }

    @Test
    void onlyWellFormedLevelSpecsAreBuiltIn() {
        // A single level gives the range {n, n}, and a dash gives {low, high}.
        assertArrayEquals(new int[] {5, 5}, LootFiller.builtinRange("stepstructures:level_5"));
        assertArrayEquals(new int[] {5, 12}, LootFiller.builtinRange("stepstructures:level_5-12"));
        // All of these are refused: levels outside 1-16, a reversed range, another namespace, a
        // negative or half-written range, and text that is not an id.
        for (String spec : List.of("stepstructures:level_0", "stepstructures:level_17", "stepstructures:level_12-5",
                "minecraft:level_5", "stepstructures:level_-3", "stepstructures:level_5-", "Not An Id")) {
            assertNull(LootFiller.builtinRange(spec), spec);
        }
    }

    @Test
    void thePickedLevelFollowsStrengthWithinTheRange() {
        RandomSource random = RandomSource.create(7);
        for (int i = 0; i < 100; i++) {
            // Strengths beyond 0-1 must still give a level inside 5-12.
            int extreme = LootFiller.pickLevel(new int[] {5, 12}, i % 2 == 0 ? -1 : 2, random);
            assertTrue(extreme >= 5 && extreme <= 12, () -> "level " + extreme);
            // Strength 0.5 lands mid-range: 5 + 0.5 × 7 = 8.5, so the test accepts 8 to 10, within
            // one of 9.
            assertTrue(Math.abs(LootFiller.pickLevel(new int[] {5, 12}, 0.5, random) - 9) <= 1);
        }
    }

    @Test
    void topLevelsRepeatNoPieceAndDiamondGearIsCappedUpToTwelve() {
        ServerLevel level = server.overworld();
        RandomSource random = RandomSource.create(3);
        boolean strongerAtThirteen = false;
        for (int i = 0; i < 300; i++) {
            // Each piece is keyed by its item plus its potion name, so two different potions count
            // as different pieces.
            List<String> pieces = LootFiller.roll(level, random, 16).stream().map(stack -> stack.getItem()
                    + (stack.getPotion() == null ? "" : " " + stack.getPotion().value().name())).toList();
            // A set of the same size means no piece appears twice in a level 16 roll.
            assertEquals(pieces.size(), new HashSet<>(pieces).size(), pieces::toString);
            for (ItemStack stack : LootFiller.roll(level, random, 12)) {
                if (DIAMOND_GEAR.contains(stack.getItem())) {
                    // Up to level 12, diamond gear carries only level-1 enchantments.
                    assertTrue(stack.getEnchantments().values().stream().allMatch(l -> l == 1), stack::toString);
                }
            }
            // At level 13, at least one of the 300 rolls must give diamond gear a level-2
            // enchantment.
            strongerAtThirteen |= LootFiller.roll(level, random, 13).stream().anyMatch(stack ->
                    DIAMOND_GEAR.contains(stack.getItem()) && stack.getEnchantments().containsValue(2));
        }
        assertTrue(strongerAtThirteen);
    }

    @Test
    void aLootTableIsHandedOnWithASeedAndABadSpecEmptiesOnlyCarts() {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, 70, 0);
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
        // A chest at the origin and a cart two blocks away each get an apple, so clearing can be
        // seen.
        MinecartChest cart = new MinecartChest(level, new Vec3(0, 70, 2));
        chest.setItem(0, new ItemStack(Items.APPLE, 1));
        cart.setItem(0, new ItemStack(Items.APPLE, 1));
        LootFiller.fill(level, pos, "minecraft:chests/simple_dungeon", 0.5);
        LootFiller.fillCart(level, cart, "minecraft:chests/simple_dungeon", 0.5);
        var table = ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("minecraft:chests/simple_dungeon"));
        // The table is stored on the container, for the game to roll when it is opened, instead of
        // being rolled now.
        assertEquals(table, chest.contents().lootTable);
        assertEquals(table, cart.contents().lootTable);
        // A non-zero seed shows that one was set.
        assertTrue(chest.contents().lootTableSeed != 0 && cart.contents().lootTableSeed != 0);
        assertTrue(items(chest).isEmpty() && items(cart).isEmpty());

        chest.setItem(0, new ItemStack(Items.APPLE, 1));
        cart.setItem(0, new ItemStack(Items.APPLE, 1));
        // An unreadable spec leaves the chest's apple in place, but empties the cart and clears
        // its table.
        LootFiller.fill(level, pos, "Bad Spec", 0.5);
        LootFiller.fillCart(level, cart, "Bad Spec", 0.5);
        assertEquals(1, items(chest).size());
        assertTrue(items(cart).isEmpty());
        assertNull(cart.contents().lootTable);
    }
}
