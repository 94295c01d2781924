// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource: a plain overworld source, one biome
// per 256-block cell drawn from a handful by the seed, with lush caves under a quarter of the cells.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class BiomeSource implements BiomeResolver {
    private static final List<ResourceKey<Biome>> SURFACE = List.of(
        Biomes.PLAINS, Biomes.PLAINS, Biomes.SNOWY_PLAINS, Biomes.FOREST, Biomes.DESERT, Biomes.TAIGA,
        Biomes.RIVER, Biomes.OCEAN, Biomes.OCEAN, Biomes.DEEP_OCEAN, Biomes.BEACH
    );

    private final Registry<Biome> biomes;

    public BiomeSource(Registry<Biome> biomes) {
        this.biomes = biomes;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        long hash = sampler.seed() ^ (x >> 6) * 0x9E3779B97F4A7C15L ^ (z >> 6) * 0xC2B2AE3D27D4EB4FL;
        hash = (hash ^ hash >>> 29) * 0xBF58476D1CE4E5B9L;
        hash ^= hash >>> 32;
        ResourceKey<Biome> key = y < 12 && (hash & 3) == 0 ? Biomes.LUSH_CAVES : SURFACE.get(Math.floorMod(hash >>> 2, SURFACE.size()));
        return this.biomes.get(key).orElseThrow();
    }
}
