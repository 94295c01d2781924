// Stand-in for Minecraft's net.minecraft.tags.StructureTags: the structure tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    public static final TagKey<Structure> SHIPWRECK = create("shipwreck");
    public static final TagKey<Structure> OCEAN_RUIN = create("ocean_ruin");

    private StructureTags() {
    }

    private static TagKey<Structure> create(String name) {
        return TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(name));
    }
}
