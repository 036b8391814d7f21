// Stand-in for the game's BrushableBlock (stubs/, not the game): suspicious sand and gravel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BrushableBlockEntity;

/** A block hiding an item, which becomes its plain form once brushed. */
public class BrushableBlock extends Block {
    private final Block turnsInto;

    public BrushableBlock(String path, Block turnsInto) {
        super(path, true, 0.25F, BrushableBlockEntity::new);
        this.turnsInto = turnsInto;
    }

    public Block getTurnsInto() {
        return turnsInto;
    }
}
