// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: known by its registry key only.
package net.minecraft.world.level.biome;

public final class Biome {
}
