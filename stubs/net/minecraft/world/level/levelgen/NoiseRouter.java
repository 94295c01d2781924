// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseRouter.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(
    DensityFunction barrierNoise,
    DensityFunction fluidLevelFloodednessNoise,
    DensityFunction fluidLevelSpreadNoise,
    DensityFunction lavaNoise,
    DensityFunction temperature,
    DensityFunction vegetation,
    DensityFunction continents,
    DensityFunction erosion,
    DensityFunction depth,
    DensityFunction ridges,
    DensityFunction preliminarySurfaceLevel,
    DensityFunction finalDensity,
    DensityFunction veinToggle,
    DensityFunction veinRidged,
    DensityFunction veinGap
) {
    public NoiseRouter mapAll(DensityFunction.Visitor visitor) {
        return new NoiseRouter(
            this.barrierNoise.mapAll(visitor),
            this.fluidLevelFloodednessNoise.mapAll(visitor),
            this.fluidLevelSpreadNoise.mapAll(visitor),
            this.lavaNoise.mapAll(visitor),
            this.temperature.mapAll(visitor),
            this.vegetation.mapAll(visitor),
            this.continents.mapAll(visitor),
            this.erosion.mapAll(visitor),
            this.depth.mapAll(visitor),
            this.ridges.mapAll(visitor),
            this.preliminarySurfaceLevel.mapAll(visitor),
            this.finalDensity.mapAll(visitor),
            this.veinToggle.mapAll(visitor),
            this.veinRidged.mapAll(visitor),
            this.veinGap.mapAll(visitor)
        );
    }
}
