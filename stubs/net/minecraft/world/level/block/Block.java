// Stand-in for the game's Block (stubs/, not the game).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block type: id, collision, destroy speed, and the block entity it carries, if any. */
public class Block {
    private final Identifier id;
    private final boolean collision;
    private final float destroySpeed;
    private final Function<BlockPos, BlockEntity> blockEntity;
    private final BlockState defaultState = new BlockState(this, Map.of());

    /** @param blockEntity makes the block entity set with the block, or null for none */
    public Block(String path, boolean collision, float destroySpeed, Function<BlockPos, BlockEntity> blockEntity) {
        this.id = Identifier.withDefaultNamespace(path);
        this.collision = collision;
        this.destroySpeed = destroySpeed;
        this.blockEntity = blockEntity;
    }

    /** A plain solid block. */
    public Block(String path) {
        this(path, true, 1.5F, null);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasCollision() {
        return collision;
    }

    /** Negative for unbreakable blocks. */
    public float getDestroySpeed() {
        return destroySpeed;
    }

    /** The block entity for this block at the position, or null. */
    public BlockEntity newBlockEntity(BlockPos pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
