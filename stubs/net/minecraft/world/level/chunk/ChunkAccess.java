// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess: a chunk in generation. It keeps its
// biomes, the surface height of every 4th column, its structure starts and which steps ran.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkAccess {
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;

    public final List<Holder<Structure>> starts = new ArrayList<>();
    public boolean structuresSearched;
    public boolean decorated;

    private final ChunkPos pos;
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[16 * QuartPos.fromBlock(HEIGHT)];
    private final int[] heights = new int[16];

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int quartX = QuartPos.fromBlock(this.pos.getMinBlockX());
        int quartZ = QuartPos.fromBlock(this.pos.getMinBlockZ());
        for (int i = 0; i < this.biomes.length; i++) {
            this.biomes[i] = resolver.getNoiseBiome(quartX + (i & 3), QuartPos.fromBlock(MIN_Y) + (i >> 4), quartZ + (i >> 2 & 3), sampler);
        }
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        return this.biomes[(quartY - QuartPos.fromBlock(MIN_Y)) << 4 | (quartZ & 3) << 2 | quartX & 3];
    }

    /** The height above the top solid block at a column, whose local x and z are rounded down to a 4th. */
    public int getHeight(int x, int z) {
        return this.heights[(x >> 2 & 3) << 2 | z >> 2 & 3];
    }

    public void setHeight(int x, int z, int height) {
        this.heights[(x >> 2 & 3) << 2 | z >> 2 & 3] = height;
    }
}
