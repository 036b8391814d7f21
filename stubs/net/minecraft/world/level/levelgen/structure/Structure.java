// Stand-in for the game's Structure (stubs/, not the game): every structure is one small room.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;

/**
 * A world-gen structure. Each generates as one 7x5x7 room in the middle of its chunk, at the
 * surface, or deep underground (y -30) for the ones that lie deep in the real game.
 */
public class Structure {
    private static final Set<String> DEEP = Set.of("mineshaft", "mineshaft_mesa", "stronghold", "trial_chambers",
            "ancient_city");

    private final boolean deep;

    public Structure(boolean deep) {
        this.deep = deep;
    }

    /** The vanilla structures that the mod's default tiers name. */
    public static void bootstrap(Registry<Structure> registry) {
        for (String path : List.of("abandoned_camp_forest", "abandoned_camp_birch_forest",
                "abandoned_camp_cherry_grove", "abandoned_camp_taiga", "abandoned_camp_savanna",
                "abandoned_camp_swamp", "buried_treasure", "shipwreck_beached", "shipwreck", "ruined_portal",
                "ruined_portal_desert", "ruined_portal_jungle", "ruined_portal_swamp", "ruined_portal_mountain",
                "igloo", "swamp_hut", "trail_ruins", "ocean_ruin_warm", "ocean_ruin_cold", "village_plains",
                "village_taiga", "village_savanna", "village_desert", "village_snowy", "desert_pyramid",
                "jungle_pyramid", "pillager_outpost", "mineshaft", "mineshaft_mesa", "ruined_portal_nether",
                "fortress", "trial_chambers", "stronghold", "bastion_remnant", "ancient_city", "end_city",
                "mansion")) {
            registry.register(Identifier.withDefaultNamespace(path), new Structure(DEEP.contains(path)));
        }
    }

    /** A valid start with one room piece in the chunk; the biome test is always passed here. */
    public StructureStart generate(Holder<Structure> self, ResourceKey<Level> dimension, RegistryAccess registries,
                                   ChunkGenerator generator, BiomeSource biomes, Climate.Sampler sampler,
                                   RandomState randomState, StructureTemplateManager templates, long seed,
                                   ChunkPos chunk, int references, ServerLevel level,
                                   Predicate<Holder<?>> biomeTest) {
        int x = chunk.getMinBlockX() + 5;
        int z = chunk.getMinBlockZ() + 5;
        // The floor replaces the surface block, so the room's inside starts at the surface.
        int y = deep ? -30 : level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + 3, z + 3) - 1;
        return new StructureStart(List.of(new Room(new BoundingBox(x, y, z, x + 6, y + 4, z + 6), true)));
    }

    /**
     * A hollow plank room with a chest; a full room also has a barrel, a suspicious sand block in
     * the floor and a chest minecart.
     */
    public static final class Room extends StructurePiece {
        private final boolean full;

        public Room(BoundingBox box, boolean full) {
            super(box);
            this.full = full;
        }

        @Override
        public void postProcess(ServerLevel level, BoundingBox clip) {
            BoundingBox b = getBoundingBox();
            for (int x = b.minX(); x <= b.maxX(); x++) {
                for (int y = b.minY(); y <= b.maxY(); y++) {
                    for (int z = b.minZ(); z <= b.maxZ(); z++) {
                        boolean shell = x == b.minX() || x == b.maxX() || y == b.minY() || y == b.maxY()
                                || z == b.minZ() || z == b.maxZ();
                        place(level, clip, new BlockPos(x, y, z), shell ? Blocks.OAK_PLANKS : Blocks.AIR);
                    }
                }
            }
            place(level, clip, new BlockPos(b.minX() + 1, b.minY() + 1, b.minZ() + 1), Blocks.CHEST);
            if (full) {
                BlockPos middle = new BlockPos((b.minX() + b.maxX()) / 2, b.minY(), (b.minZ() + b.maxZ()) / 2);
                place(level, clip, new BlockPos(b.maxX() - 1, b.minY() + 1, b.minZ() + 1), Blocks.BARREL);
                place(level, clip, middle, Blocks.SUSPICIOUS_SAND);
                if (clip.isInside(middle.above())) {
                    level.addFreshEntity(new MinecartChest(level,
                            new Vec3(middle.getX() + 0.5, middle.getY() + 1, middle.getZ() + 0.5)));
                }
            }
        }

        private static void place(ServerLevel level, BoundingBox clip, BlockPos pos, Block block) {
            if (clip.isInside(pos)) {
                level.setBlock(pos, block.defaultBlockState(), 2);
            }
        }
    }
}
