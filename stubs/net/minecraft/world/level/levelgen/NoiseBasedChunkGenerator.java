// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator: the vanilla call
// sites that the mod's mixins hook. fillFromNoise samples every 4th column and keeps its surface height.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final NoiseGeneratorSettings settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, NoiseGeneratorSettings settings) {
        super(biomeSource);
        this.settings = settings;
    }

    @Override
    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender, StructureManager structureManager, ChunkAccess chunk) {
        doCreateBiomes(blender, randomState, structureManager, chunk);
        return CompletableFuture.completedFuture(chunk);
    }

    private void doCreateBiomes(Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
        chunk.fillBiomesFromNoise(this.biomeSource, random.sampler());
    }

    private NoiseChunk createNoiseChunk(ChunkAccess chunk, StructureManager structureManager, Blender blender, RandomState random) {
        // Passes null for the beardifier and fluid picker, where the game builds them from the
        // chunk's structures and the settings, so structures do not shape this terrain.
        return NoiseChunk.forChunk(chunk, random, null, this.settings, null, blender);
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        NoiseChunk noiseChunk = createNoiseChunk(chunk, structureManager, blender, randomState);
        for (int x = 0; x < 16; x += 4) {
            for (int z = 0; z < 16; z += 4) {
                double[] column = noiseChunk.finalDensityColumn(chunk.getPos().getMinBlockX() + x, chunk.getPos().getMinBlockZ() + z);
                int depth = 0;
                while (depth < column.length && column[depth] <= 0.0) {
                    depth++;
                }
                chunk.setHeight(x, z, ChunkAccess.MIN_Y + ChunkAccess.HEIGHT - depth);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }
}
