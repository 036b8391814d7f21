// Stand-in for the game's Blocks (stubs/, not the game): the blocks the mod names, and the terrain's.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;

/** Blocks. */
public final class Blocks {
    public static final Block AIR = new Block("air", false, 0.0F, null);
    public static final Block TORCH = new Block("torch", false, 0.0F, null);
    public static final Block BEDROCK = new Block("bedrock", true, -1.0F, null);
    public static final Block CHEST = new ChestBlock("chest");
    public static final Block BARREL = new Block("barrel", true, 2.5F, BarrelBlockEntity::new);
    public static final Block DECORATED_POT = new Block("decorated_pot", true, 0.0F, DecoratedPotBlockEntity::new);
    public static final Block LADDER = new LadderBlock("ladder");
    public static final Block LANTERN = new LanternBlock("lantern");
    public static final Block SOUL_LANTERN = new LanternBlock("soul_lantern");
    /**
     * These blocks use the one-argument constructor's destroy speed of 1.5. In the game, sand
     * (0.5), gravel (0.6), dirt (0.5) and glass (0.3) break faster.
     */
    public static final Block SAND = new Block("sand");
    public static final Block GRAVEL = new Block("gravel");
    public static final Block SUSPICIOUS_SAND = new BrushableBlock("suspicious_sand", SAND);
    public static final Block SUSPICIOUS_GRAVEL = new BrushableBlock("suspicious_gravel", GRAVEL);
    public static final Block BLACKSTONE = new Block("blackstone");
    /**
     * In this stub the campfire is a plain solid block with no block entity. The game's campfire
     * carries a campfire block entity that cooks items.
     */
    public static final Block CAMPFIRE = new Block("campfire");
    public static final Block CHISELED_QUARTZ_BLOCK = new Block("chiseled_quartz_block");
    public static final Block CHISELED_STONE_BRICKS = new Block("chiseled_stone_bricks");
    public static final Block COARSE_DIRT = new Block("coarse_dirt");
    public static final Block COBBLED_DEEPSLATE = new Block("cobbled_deepslate");
    public static final Block COBBLESTONE = new Block("cobblestone");
    public static final Block CRACKED_DEEPSLATE_BRICKS = new Block("cracked_deepslate_bricks");
    public static final Block CRACKED_POLISHED_BLACKSTONE_BRICKS = new Block("cracked_polished_blackstone_bricks");
    public static final Block CRACKED_STONE_BRICKS = new Block("cracked_stone_bricks");
    public static final Block CRAFTING_TABLE = new Block("crafting_table");
    public static final Block DEEPSLATE_BRICKS = new Block("deepslate_bricks");
    public static final Block DEEPSLATE_TILES = new Block("deepslate_tiles");
    public static final Block DIRT = new Block("dirt");
    public static final Block DIRT_PATH = new Block("dirt_path");
    public static final Block FURNACE = new Block("furnace");
    public static final Block GILDED_BLACKSTONE = new Block("gilded_blackstone");
    public static final Block GLASS = new Block("glass");
    public static final Block GOLD_BLOCK = new Block("gold_block");
    public static final Block GRASS_BLOCK = new Block("grass_block");
    public static final Block HAY_BLOCK = new Block("hay_block");
    public static final Block MOSSY_STONE_BRICKS = new Block("mossy_stone_bricks");
    public static final Block OAK_LOG = new Block("oak_log");
    public static final Block OAK_PLANKS = new Block("oak_planks");
    public static final Block POLISHED_ANDESITE = new Block("polished_andesite");
    public static final Block POLISHED_BLACKSTONE = new Block("polished_blackstone");
    public static final Block POLISHED_BLACKSTONE_BRICKS = new Block("polished_blackstone_bricks");
    public static final Block POLISHED_DEEPSLATE = new Block("polished_deepslate");
    public static final Block QUARTZ_PILLAR = new Block("quartz_pillar");
    public static final Block ROOTED_DIRT = new Block("rooted_dirt");
    public static final Block SHROOMLIGHT = new Block("shroomlight");
    public static final Block SPRUCE_PLANKS = new Block("spruce_planks");
    /**
     * In this stub the slab is a full solid block. The game's slab has a half-block shape and a
     * type property.
     */
    public static final Block SPRUCE_SLAB = new Block("spruce_slab");
    public static final Block STONE = new Block("stone");
    public static final Block STONE_BRICKS = new Block("stone_bricks");
    public static final Block STONE_BRICK_SLAB = new Block("stone_brick_slab");
    public static final Block TINTED_GLASS = new Block("tinted_glass");

    private Blocks() {}
}
