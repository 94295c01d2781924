// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseChunk: takes the router through its own
// wrap visitor and samples the final density down a column.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.blending.Blender;

public class NoiseChunk {
    private final NoiseRouter router;

    public NoiseChunk(RandomState random, NoiseGeneratorSettings settings) {
        this.router = random.router().mapAll(this::wrap);
    }

    public static NoiseChunk forChunk(
        ChunkAccess chunk,
        RandomState random,
        DensityFunctions.BeardifierOrMarker beardifier,
        NoiseGeneratorSettings settings,
        Aquifer.FluidPicker fluidPicker,
        Blender blender
    ) {
        return new NoiseChunk(random, settings);
    }

    protected DensityFunction wrap(DensityFunction function) {
        return function;
    }

    /** Final density from the top of the world down, one entry a block. */
    public double[] finalDensityColumn(int blockX, int blockZ) {
        double[] column = new double[ChunkAccess.HEIGHT];
        int top = ChunkAccess.MIN_Y + ChunkAccess.HEIGHT - 1;
        this.router.finalDensity().fillArray(column, index -> new DensityFunction.SinglePointContext(blockX, top - index, blockZ));
        return column;
    }
}
