package com.tortevan.stepstructures;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.vehicle.minecart.MinecartChest;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

/**
 * Places structures for a tier — from the built-in roster, from world-gen
 * {@link Structure}s, or from plain {@link StructureTemplate}s.
 *
 * <p>Picks the site, announces it, and fills its containers.
 */
public final class StructureSpawner {

    private StructureSpawner() {}

    /** Built-in structure names. */
    public static final List<String> BUILTIN = List.of("campsite", "hut", "shrine", "tower", "temple");

    public static boolean isBuiltin(Identifier id) {
        // The namespace must be exactly stepstructures and the path one of BUILTIN.
        return id.getNamespace().equals("stepstructures") && BUILTIN.contains(id.getPath());
    }

    /** Looks up a world-gen structure by id. */
    public static Optional<Holder.Reference<Structure>> findStructure(ServerLevel level, Identifier id) {
        return level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .get(ResourceKey.create(Registries.STRUCTURE, id));
    }

    /** @return true if the id resolves to anything we can place */
    public static boolean exists(ServerLevel level, Identifier id) {
        // Built-ins are checked first, without a registry lookup.
        return isBuiltin(id)
                || findStructure(level, id).isPresent()
                || level.getStructureTemplateManager().get(id).isPresent();
    }

    /**
     * Result of placing a structure: its center, the containers the loot
     * filler fills, and any chest minecarts found inside it.
     */
    private record Placed(BlockPos center, List<BlockPos> containers, List<MinecartChest> carts) {
        /**
         * Built-in kits and templates carry no carts.
         */
        Placed(BlockPos center, List<BlockPos> containers) { this(center, containers, List.of()); }
    }

    /** (structure id, tier it was listed in). */
    private record Option(String structure, int tier) {}

    /** Last structure delivered to each player. */
    private static final Map<UUID, String> LAST_STRUCTURE = new HashMap<>();

    private static final Random ROLL = new Random();

    /**
     * A delivery at a tier: with chance {@code currentTierChance} a structure
     * from that tier, otherwise one from the lower tiers; falls back to the
     * other choice if the preferred range has nothing to place.
     */
    public static void spawnFor(ServerPlayer target, int tier) {
        StepConfig config = StepConfig.get();
        // Tier 1 or lower always draws from tier 1 only. The chosen tier is then never below
        // currentTier, so loot always follows progress.
        if (tier <= 1) { spawn(target, 1, 1, tier); return; }
        if (ROLL.nextDouble() < config.currentTierChance) {
            // Each branch falls back to the other range once; if both fail, nothing is delivered.
            if (!spawn(target, tier, tier, tier)) spawn(target, 1, tier - 1, tier);
        } else {
            if (!spawn(target, 1, tier - 1, tier)) spawn(target, tier, tier, tier);
        }
    }

    /** Places a structure from exactly that tier. */
    public static void spawnExact(ServerPlayer target, int tier) {
        spawn(target, tier, tier, tier);
    }

    /**
     * Chooses a structure from tiers in [lowTier, highTier] near the player
     * and places it. Loot scaling depends on whether the chosen tier is below
     * {@code currentTier}.
     */
    private static boolean spawn(ServerPlayer target, int lowTier, int highTier, int currentTier) {
        StepConfig config = StepConfig.get();
        ServerLevel level = target.level();
        RandomSource random = level.getRandom();

        // Every eligible structure, remembering which tier it came from.
        List<Option> options = new ArrayList<>();
        // Clamped to tiers 1..tiers.size(); a range wholly outside that leaves options empty.
        for (int tier = Math.max(1, lowTier); tier <= Math.min(highTier, config.tiers.size()); tier++) {
            for (String id : config.tier(tier).structures) {
                Identifier parsed = Identifier.tryParse(id);
                if (parsed == null) continue;
                // Built-in ids are eligible only when customStructures is on.
                if (!config.customStructures && isBuiltin(parsed)) continue;
                options.add(new Option(id, tier));
            }
        }
        // When there's a choice, never re-deliver the structure last given.
        String last = LAST_STRUCTURE.get(target.getUUID());
        // Applies only when there is more than one option. Every entry with that id is removed, so
        // if the same id is listed in several tiers the list can still end up empty and the
        // fallback below applies.
        if (options.size() > 1 && last != null) options.removeIf(o -> o.structure().equals(last));

        // Try options in random order until one places.
        BlockPos at = pickSpawnPos(level, target, config);
        Placed placed = null;
        Option chosen = null;
        while (placed == null && !options.isEmpty()) {
            // Removing each pick means every option is tried at most once, so the loop always
            // ends.
            Option option = options.remove(random.nextInt(options.size()));
            try {
                // chosen is set even when place returns null; a later pass or the fallback
                // overwrites it, so it only survives for the entry that actually placed.
                placed = place(level, at, Identifier.parse(option.structure()), config);
                chosen = option;
            } catch (Exception e) {
                StepStructures.LOGGER.warn("Could not place {} for {}", option.structure(), target.getName().getString(), e);
            }
            if (placed == null) StepStructures.LOGGER.warn("Structure {} could not be placed here, trying another", option.structure());
        }
        if (placed == null) {
            // With custom structures off, returns false so spawnFor can try its other tier range;
            // the campsite fallback below is reached only with them on.
            if (!config.customStructures) {
                StepStructures.LOGGER.warn("Nothing in tiers {}-{} could be placed for {}", lowTier, highTier, target.getName().getString());
                return false;
            }
            // Custom structures on and nothing in range placeable: land the
            // built-in campsite rather than delivering nothing.
            chosen = new Option("stepstructures:campsite", 1);
            placed = placeBuiltin(level, at, "campsite");
        }
        LAST_STRUCTURE.put(target.getUUID(), chosen.structure());
        remember(level, placed.center());
        int chosenTier = chosen.tier();
        StepConfig.Tier tier = config.tier(chosenTier);

        // Lower-tier deliveries roll their own depth; deliveries at the
        // current tier scale with the player's progress through that tier.
        double lootProgress = chosenTier < currentTier
                ? random.nextDouble()
                : config.progressInTier(StepStructures.data(target).totalSteps(), chosenTier);
        // Other structures keep their own loot unless overriding is enabled.
        boolean fill = config.overrideStructureLoot
                || isBuiltin(Identifier.parse(chosen.structure()));
        // Loot comes from the chosen tier's table, which belongs to a lower tier when a lower tier
        // was picked.
        if (fill) {
            for (BlockPos pos : placed.containers()) LootFiller.fill(level, pos, tier.loot, lootProgress);
            for (MinecartChest cart : placed.carts()) LootFiller.fillCart(level, cart, tier.loot, lootProgress);
        }
        // Runs after placement because built-in kits clear and wall in the space around the
        // position, which may be the player's own.
        unstick(level, target);
        announce(target, level, chosenTier, tier.name, prettyName(Identifier.parse(chosen.structure()).getPath()), placed);
        return true;
    }

    /**
     * Places a concrete result by id: built-in kit, world-gen structure, or a
     * plain template. Returns null on failure (unknown id, no pieces).
     */
    private static Placed place(ServerLevel level, BlockPos at, Identifier id, StepConfig config) {
        if (isBuiltin(id)) return placeBuiltin(level, at, id.getPath());
        var structure = findStructure(level, id);
        if (structure.isPresent()) return placeStructure(level, structure.get(), at, config.liftUndergroundStructures);
        var template = level.getStructureTemplateManager().get(id);
        if (template.isPresent()) return placeTemplate(level, template.get(), at);
        StepStructures.LOGGER.warn("Unknown structure '{}'", id);
        return null;
    }

    private static Placed placeBuiltin(ServerLevel level, BlockPos at, String name) {
        Build build = new Build(level, at);
        switch (name) {
            case "campsite" -> buildCampsite(build);
            case "hut" -> buildHut(build);
            case "shrine" -> buildShrine(build);
            case "tower" -> buildTower(build);
            case "temple" -> buildTemple(build);
            // Only reached by a name outside BUILTIN, since place checks isBuiltin first.
            default -> buildCampsite(build);
        }
        // Built-in kits report the delivery position as their centre and carry no carts.
        return new Placed(at, build.chests);
    }

    /**
     * Generates a world-gen structure start at the position and places it
     * into every chunk its bounds cover.
     */
    private static Placed placeStructure(ServerLevel level, Holder.Reference<Structure> structure, BlockPos at, boolean liftUnderground) {
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomState randomState = level.getChunkSource().randomState();
        // Starts the structure in the chunk holding the position, with a biome check that accepts
        // every biome. The structure's own rules may still reject the spot and give an invalid
        // start.
        StructureStart current = structure.value().generate(structure, level.dimension(),
                level.registryAccess(), generator, generator.getBiomeSource(), randomState.createClimateSampler(SamplerContext.EMPTY_UNCACHED), randomState,
                level.getStructureTemplateManager(), level.getSeed(), ChunkPos.containing(at), 0, level, biome -> true);
        // Null makes spawn move on to the next option.
        if (!current.isValid() || current.getPieces().isEmpty()) return null;

        List<StructurePiece> pieces = current.getPieces();
        BoundingBox initial = BoundingBox.encapsulatingBoxes(
                pieces.stream().map(StructurePiece::getBoundingBox).toList()).orElse(null);
        if (initial == null) return null;
        // Structures lying entirely well below the position are lifted so
        // they start just under it, without passing the build limit.
        if (liftUnderground && initial.maxY() < at.getY() - 4) {
            // Shifts the lowest piece to one block below the position and caps the top at two
            // below the build limit. Example: at y=70, pieces spanning 20..40 give rise 49, so
            // they end at 69..89.
            int rise = at.getY() - 1 - initial.minY();
            if (initial.maxY() + rise > level.getMaxY() - 2) rise = level.getMaxY() - 2 - initial.maxY();
            for (StructurePiece piece : pieces) piece.move(0, rise, 0);
        }

        // Recomputed after any lift, since piece.move shifts the piece boxes and initial still
        // holds the old heights.
        BoundingBox bounds = BoundingBox.encapsulatingBoxes(
                pieces.stream().map(StructurePiece::getBoundingBox).toList()).orElse(initial);
        int minX = SectionPos.blockToSectionCoord(bounds.minX());
        int maxX = SectionPos.blockToSectionCoord(bounds.maxX());
        int minZ = SectionPos.blockToSectionCoord(bounds.minZ());
        int maxZ = SectionPos.blockToSectionCoord(bounds.maxZ());
        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                // Loads the chunk before placing into it.
                level.getChunk(cx, cz);
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                // Each chunk gets a box clipped to its own columns over the full height, so a
                // piece spanning several chunks is written once per chunk part and never twice.
                current.placeInChunk(level, level.structureManager(), generator, level.getRandom(),
                        new BoundingBox(chunkPos.getMinBlockX(), level.getMinY(), chunkPos.getMinBlockZ(),
                                chunkPos.getMaxBlockX(), level.getMaxY() + 1, chunkPos.getMaxBlockZ()), chunkPos);
            }
        }
        // Post-process every covered chunk once all pieces are placed.
        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                // Runs only after every chunk has its pieces, so blocks marked for post-processing
                // near chunk borders see their finished neighbours.
                level.getChunk(cx, cz).postProcessGeneration(level);
            }
        }

        // Resend each changed chunk to the players tracking it.
        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                LevelChunk chunk = level.getChunk(cx, cz);
                ClientboundLevelChunkWithLightPacket packet =
                        new ClientboundLevelChunkWithLightPacket(chunk, level.getLightEngine(), null, null);
                for (ServerPlayer watcher : PlayerLookup.tracking(level, chunk.getPos())) {
                    watcher.connection.send(packet);
                }
            }
        }

        // Every container block entity inside the structure's bounds.
        List<BlockPos> containers = new ArrayList<>();
        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                for (BlockEntity entity : level.getChunk(cx, cz).getBlockEntities().values()) {
                    // A chunk's block entities can lie outside the structure, so only those inside
                    // its bounds count.
                    if (LootFiller.isContainer(entity) && bounds.isInside(entity.getBlockPos())) {
                        containers.add(entity.getBlockPos().immutable());
                    }
                }
            }
        }
        // Brushable blocks inside the bounds are turned into their plain form.
        List<BlockPos> brushables = new ArrayList<>();
        // Positions are collected first and replaced in a separate loop, because setBlock on a
        // brushable block drops its block entity and would change the map being iterated.
        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                for (BlockEntity entity : level.getChunk(cx, cz).getBlockEntities().values()) {
                    if (entity instanceof BrushableBlockEntity && bounds.isInside(entity.getBlockPos())) {
                        brushables.add(entity.getBlockPos().immutable());
                    }
                }
            }
        }
        for (BlockPos pos : brushables) {
            Block existing = level.getBlockState(pos).getBlock();
            if (existing instanceof BrushableBlock brushable) {
                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(pos, brushable.getTurnsInto().defaultBlockState(), 3);
            }
        }
        // Grown by one block so carts on the boundary are included, then copied into a mutable
        // list.
        List<MinecartChest> carts = level.getEntitiesOfClass(MinecartChest.class, AABB.of(bounds).inflate(1));
        // The centre of the placed bounds, which may differ from the requested position.
        return new Placed(bounds.getCenter(), containers, new ArrayList<>(carts));
    }

    /** Places a template centered on the position, one block down. */
    private static Placed placeTemplate(ServerLevel level, StructureTemplate template, BlockPos at) {
        Vec3i size = template.getSize();
        // Centres the footprint on the position: size 7 gives an origin 3 back, size 8 gives 4,
        // covering -4..+3. The bottom layer goes one block below the position.
        BlockPos origin = at.offset(-size.getX() / 2, -1, -size.getZ() / 2);
        template.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.getRandom(), 3);
        BlockPos far = origin.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        List<BlockPos> containers = new ArrayList<>();
        // betweenClosed reuses one mutable position, so each kept entry is made immutable.
        for (BlockPos pos : BlockPos.betweenClosed(origin, far)) {
            if (LootFiller.isContainer(level.getBlockEntity(pos))) containers.add(pos.immutable());
        }
        return new Placed(at, containers);
    }

    /** Players don't stay stuck inside structures: lift until standing room. */
    private static void unstick(ServerLevel level, ServerPlayer target) {
        BlockPos feet = target.blockPosition();
        BlockPos free = feet;
        int guard = 64;
        while (guard-- > 0 && !(isFree(level, free) && isFree(level, free.above()))) free = free.above();
        if (!free.equals(feet)) {
            // Adds 0.5 so the player stands in the middle of the block column.
            target.teleportTo(free.getX() + 0.5, free.getY(), free.getZ() + 0.5);
        }
    }

    /** Remembered delivery with the game time it happened. */
    private record Recent(ResourceKey<Level> dimension, BlockPos center, long time) {}
    /**
     * Shared by all players and dimensions, newest first; entries past RECENT_MAX drop off the old
     * end.
     */
    private static final ArrayDeque<Recent> RECENT = new ArrayDeque<>();
    private static final int RECENT_MAX = 64;

    private static void remember(ServerLevel level, BlockPos center) {
        RECENT.addFirst(new Recent(level.dimension(), center, level.getGameTime()));
        while (RECENT.size() > RECENT_MAX) RECENT.removeLast();
    }

    /** Horizontal distance to the nearest remembered structure; MAX_VALUE if none. */
    private static double nearestRecent(ServerLevel level, BlockPos pos) {
        double nearest = Double.MAX_VALUE;
        for (Recent recent : RECENT) {
            // Remembered structures in other dimensions are ignored.
            if (recent.dimension() != level.dimension()) continue;
            double dx = recent.center().getX() - pos.getX();
            double dz = recent.center().getZ() - pos.getZ();
            // Horizontal distance only; heights play no part.
            nearest = Math.min(nearest, Math.sqrt(dx * dx + dz * dz));
        }
        return nearest;
    }

    /**
     * Where to deliver this time. Tries random surface spots in a ring around
     * the player: the first at least 32 blocks from every recent structure
     * wins, otherwise the candidate farthest from them (capped at 64), or the
     * player's own position if no candidate fits.
     */
    private static BlockPos pickSpawnPos(ServerLevel level, ServerPlayer target, StepConfig config) {
        BlockPos center = target.blockPosition();
        int radius = config.spawnRadius;
        if (radius <= 0) return center;
        // The minimum distance is clamped into [0, radius]; radius 48 with spawnMinDistance 16
        // gives candidate distances in [16, 48).
        int footprint = Math.clamp(config.spawnMinDistance, 0, radius);
        RandomSource random = level.getRandom();
        BlockPos best = null;
        double bestScore = -1;
        for (int t = 0; t < 12; t++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = footprint + random.nextDouble() * (radius - footprint);
            int x = center.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = center.getZ() + (int) Math.round(Math.sin(angle) * distance);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Skips columns whose surface lies within one block of the bottom or top of the world.
            if (y <= level.getMinY() + 1 || y >= level.getMaxY() - 1) continue;
            BlockPos pos = new BlockPos(x, y, z);
            double score = Math.min(nearestRecent(level, pos), 64.0);
            // With no recent structures in this dimension the distance is MAX_VALUE, capped to 64,
            // so the first usable candidate is returned.
            if (score >= 32.0) return pos;
            // The strict comparison keeps the earliest candidate among equal scores.
            if (score > bestScore) { bestScore = score; best = pos; }
        }
        // Falls back to the player's position only when all 12 candidates were rejected for
        // height.
        return best != null ? best : center;
    }

    /** Distance plus 8-point compass direction, or "right here" when close. */
    private static String direction(BlockPos origin, BlockPos target) {
        double dx = target.getX() - origin.getX();
        double dz = target.getZ() - origin.getZ();
        // Squared distance under 9, so closer than 3 blocks.
        if (dx * dx + dz * dz < 9) return "right here";
        String[] points = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        double angle = Math.toDegrees(Math.atan2(-dx, dz));
        // Angle 0 is south (+z) and grows toward west in 45-degree steps; a rounded 8 wraps back
        // to south through % 8. Example: dx=10, dz=10 gives -45°, normalised to 315, index 7, "14
        // blocks south-east".
        int index = (int) Math.round((angle % 360 + 360) % 360 / 45.0) % 8;
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz)) + " blocks " + points[index];
    }

    private static void announce(ServerPlayer target, ServerLevel level, int tierNumber, String tierName, String name, Placed placed) {
        target.sendSystemMessage(Component.literal(name + " (" + tierName + " tier) has appeared "
                + direction(target.blockPosition(), placed.center()) + "!").withStyle(StepTracker.tierColor(tierNumber)));
        // Played with no excluded player, so the target hears it too.
        level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1, 0.8f);
    }

    /** Resource path to display name: {@code iron_golem} → {@code Iron Golem}. */
    private static String prettyName(String path) {
        // Drops any folder prefix: "ruins/old_well" becomes "Old Well". Doubled underscores make
        // empty words, which are skipped.
        String spaced = path.substring(path.lastIndexOf('/') + 1).replace('_', ' ');
        StringBuilder out = new StringBuilder();
        for (String word : spaced.split(" ")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    private static boolean isFree(ServerLevel level, BlockPos pos) {
        // An empty collision shape means the player can stand in the block, such as air, grass or
        // a torch.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** Places blocks relative to a center, skipping protected positions. */
    private static final class Build {
        final ServerLevel level;
        final BlockPos center;
        final RandomSource random;
        final List<BlockPos> chests = new ArrayList<>();

        Build(ServerLevel level, BlockPos center) {
            this.level = level;
            this.center = center;
            this.random = level.getRandom();
        }

        /** Outside build height, holding a block entity, or unbreakable. */
        boolean protectedAt(BlockPos pos) {
            if (level.isOutsideBuildHeight(pos)) return true;
            // Existing block entities, including chests this build already placed, are never
            // overwritten, and clear cannot remove them.
            if (level.getBlockEntity(pos) != null) return true;
            // A negative destroy speed marks unbreakable blocks such as bedrock.
            return level.getBlockState(pos).getDestroySpeed(level, pos) < 0;
        }

        void set(int x, int y, int z, BlockState state) {
            BlockPos pos = center.offset(x, y, z);
            if (protectedAt(pos)) return;
            level.setBlock(pos, state, 3);
        }

        void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
            // Min and max let the two corners come in any order.
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                        set(x, y, z, state);
        }

        void clear(int radius, int height) {
            fill(-radius, 0, -radius, radius, height, radius, Blocks.AIR.defaultBlockState());
        }

        /** Floor square at y=-1 plus filler below it, at most down to y=-8. */
        void floor(int radius, BlockState top, BlockState fillState) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    set(x, -1, z, top);
                    // Fill down into hillsides until something solid holds.
                    for (int y = -2; y >= -8; y--) {
                        BlockPos pos = center.offset(x, y, z);
                        // Stops at the first block that can't be replaced, so it fills at most
                        // seven blocks, from y=-2 down to y=-8.
                        if (!level.getBlockState(pos).canBeReplaced()) break;
                        set(x, y, z, fillState);
                    }
                }
            }
        }

        void chest(int x, int y, int z, Direction facing) {
            BlockPos pos = center.offset(x, y, z);
            if (protectedAt(pos)) return;
            level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing), 3);
            // Only chests actually placed are listed, so protected spots get no loot call.
            chests.add(pos.immutable());
        }
    }

    private static void buildCampsite(Build build) {
        build.clear(3, 3);
        build.floor(3, Blocks.COARSE_DIRT.defaultBlockState(), Blocks.DIRT.defaultBlockState());
        // Rooted dirt patches, a path square in the middle.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) {
                if (build.random.nextInt(3) == 0) build.set(x, -1, z, Blocks.ROOTED_DIRT.defaultBlockState());
                // Set after the random rooted dirt, so the centre 3x3 is always path.
                if (Math.abs(x) <= 1 && Math.abs(z) <= 1)
                    build.set(x, -1, z, Blocks.DIRT_PATH.defaultBlockState());
            }

        // Fire pit with log seats.
        build.set(0, -1, 2, Blocks.COBBLESTONE.defaultBlockState());
        build.set(0, 0, 2, Blocks.CAMPFIRE.defaultBlockState());
        build.set(-2, 0, 2, Blocks.OAK_LOG.defaultBlockState());
        build.set(2, 0, 2, Blocks.OAK_LOG.defaultBlockState());

        // Tools of the trade.
        build.set(-2, 0, -2, Blocks.CRAFTING_TABLE.defaultBlockState());
        build.set(2, 0, -2, Blocks.HAY_BLOCK.defaultBlockState());
        build.chest(0, 0, -2, Direction.SOUTH);

        // Four log posts topped with torches.
        for (int x : new int[]{-3, 3})
            for (int z : new int[]{-3, 3}) {
                build.set(x, 0, z, Blocks.OAK_LOG.defaultBlockState());
                build.set(x, 1, z, Blocks.OAK_LOG.defaultBlockState());
                build.set(x, 2, z, Blocks.TORCH.defaultBlockState());
            }
    }

    private static void buildHut(Build build) {
        build.clear(3, 5);
        build.floor(3, Blocks.OAK_PLANKS.defaultBlockState(), Blocks.COBBLESTONE.defaultBlockState());
        // Walls: plank ring, log corners, door gap facing south, three windows.
        for (int y = 0; y <= 2; y++)
            for (int x = -3; x <= 3; x++)
                for (int z = -3; z <= 3; z++) {
                    boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
                    boolean corner = Math.abs(x) == 3 && Math.abs(z) == 3;
                    if (corner) build.set(x, y, z, Blocks.OAK_LOG.defaultBlockState());
                    else if (edge) build.set(x, y, z, Blocks.OAK_PLANKS.defaultBlockState());
                }
        // Cut after the walls, leaving a two-high doorway on the south side.
        build.set(0, 0, 3, Blocks.AIR.defaultBlockState());
        build.set(0, 1, 3, Blocks.AIR.defaultBlockState());
        build.set(-3, 1, 0, Blocks.GLASS.defaultBlockState());
        build.set(3, 1, 0, Blocks.GLASS.defaultBlockState());
        build.set(0, 1, -3, Blocks.GLASS.defaultBlockState());

        // Roof: spruce plank deck with a slab layer on top.
        build.fill(-3, 3, -3, 3, 3, 3, Blocks.SPRUCE_PLANKS.defaultBlockState());
        build.fill(-2, 4, -2, 2, 4, 2, Blocks.SPRUCE_SLAB.defaultBlockState());

        // Interior.
        build.chest(-2, 0, -2, Direction.SOUTH);
        build.set(2, 0, -2, Blocks.CRAFTING_TABLE.defaultBlockState());
        build.set(2, 0, -1, Blocks.FURNACE.defaultBlockState());
        build.set(-2, 0, 2, Blocks.LANTERN.defaultBlockState());
        build.set(0, 2, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
    }

    private static void buildShrine(Build build) {
        build.clear(4, 6);
        build.floor(4, Blocks.STONE_BRICKS.defaultBlockState(), Blocks.STONE_BRICKS.defaultBlockState());
        // Wear: cracks and moss breaking up the stonework.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++) {
                int roll = build.random.nextInt(6);
                if (roll == 0) build.set(x, -1, z, Blocks.MOSSY_STONE_BRICKS.defaultBlockState());
                else if (roll == 1) build.set(x, -1, z, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
                // Overwrites any wear on the ring two blocks out from the centre.
                if (Math.max(Math.abs(x), Math.abs(z)) == 2)
                    build.set(x, -1, z, Blocks.POLISHED_ANDESITE.defaultBlockState());
            }
        build.set(0, -1, 0, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());

        // Four pillars, roof with a brick rim and slab middle.
        for (int x : new int[]{-4, 4})
            for (int z : new int[]{-4, 4})
                for (int y = 0; y <= 3; y++)
                    build.set(x, y, z, build.random.nextInt(4) == 0
                            ? Blocks.MOSSY_STONE_BRICKS.defaultBlockState()
                            : Blocks.STONE_BRICKS.defaultBlockState());
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                build.set(x, 4, z, Math.abs(x) == 4 || Math.abs(z) == 4
                        ? Blocks.STONE_BRICKS.defaultBlockState()
                        : Blocks.STONE_BRICK_SLAB.defaultBlockState());

        // Raised slab top with a lantern, and a hanging light below the roof.
        build.fill(-2, 5, -2, 2, 5, 2, Blocks.STONE_BRICK_SLAB.defaultBlockState());
        build.set(0, 5, 0, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());
        build.set(0, 6, 0, Blocks.LANTERN.defaultBlockState());
        build.set(0, 3, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));

        // Alcove at the north wall.
        build.set(0, 0, -3, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());
        build.set(0, 1, -3, Blocks.LANTERN.defaultBlockState());
        build.chest(-3, 0, -3, Direction.SOUTH);
        build.chest(3, 0, -3, Direction.SOUTH);
        build.set(-3, 0, 3, Blocks.LANTERN.defaultBlockState());
        build.set(3, 0, 3, Blocks.LANTERN.defaultBlockState());
    }

    private static void buildTower(Build build) {
        build.clear(4, 10);
        build.floor(4, Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.COBBLED_DEEPSLATE.defaultBlockState());
        // Shell: 8 tall, tiled corners, brick body with occasional cracks.
        for (int y = 0; y <= 7; y++)
            for (int x = -4; x <= 4; x++)
                for (int z = -4; z <= 4; z++) {
                    boolean corner = Math.abs(x) == 4 && Math.abs(z) == 4;
                    boolean edge = Math.abs(x) == 4 || Math.abs(z) == 4;
                    if (corner) build.set(x, y, z, Blocks.DEEPSLATE_TILES.defaultBlockState());
                    else if (edge) build.set(x, y, z, build.random.nextInt(5) == 0
                            ? Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState()
                            : Blocks.DEEPSLATE_BRICKS.defaultBlockState());
                }
        // Cut after the shell, leaving a two-high doorway on the south side.
        build.set(0, 0, 4, Blocks.AIR.defaultBlockState());
        build.set(0, 1, 4, Blocks.AIR.defaultBlockState());
        // Tinted windows at two levels.
        for (int y : new int[]{2, 6}) {
            build.set(-4, y, 0, Blocks.TINTED_GLASS.defaultBlockState());
            build.set(4, y, 0, Blocks.TINTED_GLASS.defaultBlockState());
            build.set(0, y, -4, Blocks.TINTED_GLASS.defaultBlockState());
        }
        build.set(0, 6, 4, Blocks.TINTED_GLASS.defaultBlockState());

        // Floor at 4, roof at 8, crenellations around the roof edge.
        build.fill(-3, 4, -3, 3, 4, 3, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
        build.fill(-4, 8, -4, 4, 8, 4, Blocks.DEEPSLATE_TILES.defaultBlockState());
        // Battlements go where x+z is even, which includes all four corners. This also holds for
        // negative sums, since an even sum leaves remainder 0.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                if ((Math.abs(x) == 4 || Math.abs(z) == 4) && (x + z) % 2 == 0)
                    build.set(x, 9, z, Blocks.DEEPSLATE_BRICKS.defaultBlockState());

        // Ladder up the inside of the north wall.
        BlockState ladder = Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH);
        // The ladder is set after the upper floor and the roof, so at (0, 4, -3) and (0, 8, -3) it
        // replaces them and leaves the climbing hole.
        for (int y = 0; y <= 8; y++) build.set(0, y, -3, ladder);

        // Chests on the ground floor and the upper floor.
        build.chest(-3, 0, -3, Direction.EAST);
        // Rests on the upper floor at y=4.
        build.chest(3, 5, -3, Direction.WEST);
        build.set(3, 0, 3, Blocks.LANTERN.defaultBlockState());
        build.set(-3, 0, 3, Blocks.LANTERN.defaultBlockState());
        build.set(-3, 5, 3, Blocks.LANTERN.defaultBlockState());
        build.set(0, 3, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        build.set(0, 7, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        build.set(3, 9, 3, Blocks.LANTERN.defaultBlockState());
    }

    private static void buildTemple(Build build) {
        build.clear(6, 10);
        build.floor(6, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState());
        // Gilded diagonals, random cracks elsewhere.
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) {
                // Diagonals are where |x| equals |z|. The centre and the four shroomlights set
                // below overwrite some of them.
                if (Math.abs(x) == Math.abs(z)) build.set(x, -1, z, Blocks.GILDED_BLACKSTONE.defaultBlockState());
                else if (build.random.nextInt(6) == 0) build.set(x, -1, z, Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
            }
        build.set(0, -1, 0, Blocks.GOLD_BLOCK.defaultBlockState());
        for (int x : new int[]{-3, 3})
            for (int z : new int[]{-3, 3}) build.set(x, -1, z, Blocks.SHROOMLIGHT.defaultBlockState());

        // Colonnade: six quartz pillars on chiseled quartz bases.
        for (int[] pillar : new int[][]{{-5, -5}, {5, -5}, {-5, 5}, {5, 5}, {-5, 0}, {5, 0}}) {
            for (int y = 0; y <= 5; y++) build.set(pillar[0], y, pillar[1], Blocks.QUARTZ_PILLAR.defaultBlockState());
            // Set after the pillar so its bottom block becomes the base.
            build.set(pillar[0], 0, pillar[1], Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState());
        }

        // Back wall with gold and gilded inlays.
        build.fill(-6, 0, -6, 6, 5, -6, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
        build.set(0, 3, -6, Blocks.GOLD_BLOCK.defaultBlockState());
        build.set(-2, 2, -6, Blocks.GILDED_BLACKSTONE.defaultBlockState());
        build.set(2, 2, -6, Blocks.GILDED_BLACKSTONE.defaultBlockState());

        // Stepped roof topped by a gold block and a soul lantern.
        build.fill(-6, 6, -6, 6, 6, 6, Blocks.POLISHED_BLACKSTONE.defaultBlockState());
        build.fill(-4, 7, -4, 4, 7, 4, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
        build.fill(-2, 8, -2, 2, 8, 2, Blocks.GILDED_BLACKSTONE.defaultBlockState());
        build.set(0, 9, 0, Blocks.GOLD_BLOCK.defaultBlockState());
        build.set(0, 10, 0, Blocks.SOUL_LANTERN.defaultBlockState());

        // Hanging lanterns under the roof, chests along the back wall.
        for (int x : new int[]{-3, 3})
            for (int z : new int[]{-3, 3}) build.set(x, 5, z, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        build.set(0, 5, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        build.fill(-1, 0, -5, 1, 0, -5, Blocks.GILDED_BLACKSTONE.defaultBlockState());
        // Sits on the gilded strip laid at y=0 on the line before.
        build.chest(0, 1, -5, Direction.SOUTH);
        build.chest(-3, 0, -5, Direction.SOUTH);
        build.chest(3, 0, -5, Direction.SOUTH);
        build.set(-1, 1, -5, Blocks.SOUL_LANTERN.defaultBlockState());
        build.set(1, 1, -5, Blocks.SOUL_LANTERN.defaultBlockState());
    }
}
