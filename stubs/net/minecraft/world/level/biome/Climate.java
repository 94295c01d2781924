// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate: the sampler carries the seed that the
// game's climate noises are made from.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public record Sampler(long seed) {
    }
}
