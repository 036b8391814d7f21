// Stand-in for the game's Level (stubs/, not the game).
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A dimension. The stand-in has one, the overworld: see ServerLevel. */
public abstract class Level {
    /** One key object, so dimensions can be compared with {@code ==}. */
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(
            Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("overworld"));
}
