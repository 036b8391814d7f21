// Stand-in for the game's BlockState (stubs/, not the game).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with its property values. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * This stub accepts any property. The game throws IllegalArgumentException when the block's
     * state does not define that property.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Only air can be replaced by placing into it. */
    public boolean canBeReplaced() {
        return isAir();
    }

    public VoxelShape getCollisionShape(ServerLevel level, BlockPos pos) {
        return new VoxelShape(!block.hasCollision());
    }

    public float getDestroySpeed(ServerLevel level, BlockPos pos) {
        return block.getDestroySpeed();
    }
}
