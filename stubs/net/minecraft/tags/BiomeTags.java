// Stand-in for Minecraft's net.minecraft.tags.BiomeTags: the biome tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = create("is_ocean");
    public static final TagKey<Biome> IS_RIVER = create("is_river");
    public static final TagKey<Biome> IS_BEACH = create("is_beach");

    private BiomeTags() {
    }

    private static TagKey<Biome> create(String name) {
        return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
