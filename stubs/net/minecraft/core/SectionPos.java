// Stand-in for Minecraft's net.minecraft.core.SectionPos: a 16-block section's coordinates.
package net.minecraft.core;

import net.minecraft.world.level.chunk.ChunkAccess;

public record SectionPos(int x, int y, int z) {
    public static SectionPos bottomOf(ChunkAccess chunk) {
        return new SectionPos(chunk.getPos().x(), ChunkAccess.MIN_Y >> 4, chunk.getPos().z());
    }
}
