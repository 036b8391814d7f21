// Stand-in for the game's ServerLevel (stubs/, not the game): one flat overworld kept in memory.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

/**
 * The overworld, build height -64..319, over flat terrain: bedrock at -64, stone to 59, dirt
 * 60-62, grass block at 63, air above. Blocks set are kept in a map over the terrain.
 */
public class ServerLevel extends Level {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;
    private static final double HEARING_DISTANCE = 16;

    private final MinecraftServer server;
    private final long seed;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final LevelLightEngine light = new LevelLightEngine();
    private long gameTime;

    public ServerLevel(MinecraftServer server, long seed) {
        this.server = server;
        this.seed = seed;
        this.random = RandomSource.create(seed);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        // Always the overworld in this stub, unlike the game, where each level returns the key of
        // its own dimension.
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getSeed() {
        return seed;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public int getMinY() {
        return MIN_Y;
    }

    public int getMaxY() {
        return MAX_Y;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_Y || pos.getY() > MAX_Y;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) {
            return set;
        }
        int y = pos.getY();
        // Terrain here is flat and fixed, the same for every column and every seed, unlike the
        // game, which generates terrain from the seed.
        Block terrain = y < MIN_Y || y > 63 ? Blocks.AIR : y == MIN_Y ? Blocks.BEDROCK
                : y <= 59 ? Blocks.STONE : y <= 62 ? Blocks.DIRT : Blocks.GRASS_BLOCK;
        return terrain.defaultBlockState();
    }

    /** Sets the block; a chest, barrel, pot or suspicious block gets a new block entity, others lose theirs. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored in this stub: unlike the game, no neighbours are updated
        // and nothing is sent to clients.
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        blocks.put(pos, state);
        BlockEntity entity = state.getBlock().newBlockEntity(pos);
        if (entity != null) {
            blockEntities.put(pos, entity);
        } else {
            blockEntities.remove(pos);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** A copy of the block entities in a chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities(ChunkPos chunk) {
        Map<BlockPos, BlockEntity> inChunk = new HashMap<>();
        blockEntities.forEach((pos, entity) -> {
            if (ChunkPos.containing(pos).equals(chunk)) {
                inChunk.put(pos, entity);
            }
        });
        return inChunk;
    }

    /** One above the highest non-air block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every type gives the same height, unlike the game,
        // where for example WORLD_SURFACE and OCEAN_FLOOR can differ.
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public LevelChunk getChunk(int x, int z) {
        return new LevelChunk(this, new ChunkPos(x, z));
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureTemplateManager() {
        return templates;
    }

    public LevelLightEngine getLightEngine() {
        return light;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> box.contains(entity.position())).toList();
    }

    /** Plays to the players within 16 blocks, except the one given, if any. */
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer player : getEntitiesOfClass(ServerPlayer.class, new AABB(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).inflate(HEARING_DISTANCE))) {
            if (player != except) {
                player.connection.print("sound: " + sound.location());
            }
        }
    }
}
