// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos: a chunk's coordinates.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public static long pack(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public int getMinBlockX() {
        return this.x << 4;
    }

    public int getMinBlockZ() {
        return this.z << 4;
    }

    public int getMaxBlockX() {
        return getMinBlockX() + 15;
    }

    public int getMaxBlockZ() {
        return getMinBlockZ() + 15;
    }

    public int getMiddleBlockX() {
        return getMinBlockX() + 8;
    }

    public int getMiddleBlockZ() {
        return getMinBlockZ() + 8;
    }
}
