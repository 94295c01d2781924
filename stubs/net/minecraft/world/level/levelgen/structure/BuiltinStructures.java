// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.BuiltinStructures: structure keys.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only a few of the game's structure keys; the ids match the game's, such as monument for
 * the ocean monument.
 */
public final class BuiltinStructures {
    public static final ResourceKey<Structure> VILLAGE_PLAINS = create("village_plains");
    public static final ResourceKey<Structure> STRONGHOLD = create("stronghold");
    public static final ResourceKey<Structure> SHIPWRECK = create("shipwreck");
    public static final ResourceKey<Structure> OCEAN_MONUMENT = create("monument");
    public static final ResourceKey<Structure> RUINED_PORTAL_OCEAN = create("ruined_portal_ocean");
    public static final ResourceKey<Structure> BURIED_TREASURE = create("buried_treasure");

    private BuiltinStructures() {
    }

    private static ResourceKey<Structure> create(String name) {
        return ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(name));
    }
}
