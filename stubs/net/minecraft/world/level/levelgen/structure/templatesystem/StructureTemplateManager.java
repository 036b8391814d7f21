// Stand-in for the game's StructureTemplateManager (stubs/, not the game): knows a few vanilla ids.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/** Finds templates by id. */
public class StructureTemplateManager {
    private static final List<Identifier> KNOWN = List.of(Identifier.withDefaultNamespace("igloo/top"),
            Identifier.withDefaultNamespace("shipwreck/with_mast"));

    public Optional<StructureTemplate> get(Identifier id) {
        return KNOWN.contains(id) ? Optional.of(new StructureTemplate()) : Optional.empty();
    }

    public Stream<Identifier> listTemplates() {
        return KNOWN.stream();
    }
}
