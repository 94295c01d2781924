// Stand-in for Minecraft's net.minecraft.server.level.WorldGenRegion: the level view of a chunk in generation.
package net.minecraft.server.level;

import net.minecraft.world.level.WorldGenLevel;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override
    public ServerLevel getLevel() {
        return this.level;
    }

    @Override
    public long getSeed() {
        return this.level.getSeed();
    }
}
