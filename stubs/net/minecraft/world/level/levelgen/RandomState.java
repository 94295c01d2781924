// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: the seeded router, here flat land
// whose top solid block stands 4 above sea level everywhere, and the seeded climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final NoiseRouter router;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, long seed) {
        int surface = settings.seaLevel() + 5;
        DensityFunction zero = DensityFunctions.zero();
        this.router = new NoiseRouter(
            zero, zero, zero, zero, zero, zero, zero, zero, zero, zero,
            DensityFunctions.constant(surface),
            DensityFunctions.yClampedGradient(surface - 10, surface + 10, 1.0, -1.0),
            zero, zero, zero
        );
        this.sampler = new Climate.Sampler(seed);
    }

    public static RandomState create(NoiseGeneratorSettings settings, long seed) {
        return new RandomState(settings, seed);
    }

    public NoiseRouter router() {
        return this.router;
    }

    public Climate.Sampler sampler() {
        return this.sampler;
    }
}
