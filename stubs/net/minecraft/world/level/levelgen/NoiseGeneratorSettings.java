// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseGeneratorSettings: the sea level only.
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings(int seaLevel) {
}
