// Stand-in for the game's StructurePlaceSettings (stubs/, not the game): templates are placed as they are.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Rotation, mirror and filters for placing a template; none in the stand-in. */
public class StructurePlaceSettings {
}
