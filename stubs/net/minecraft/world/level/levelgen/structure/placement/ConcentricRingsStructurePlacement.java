// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public record ConcentricRingsStructurePlacement(int distance, int spread, int count) implements StructurePlacement {
    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState structureState, int x, int z) {
        // Ring membership only; the game adds frequency and exclusion checks.
        List<ChunkPos> positions = structureState.getRingPositionsFor(this);
        return positions != null && positions.contains(new ChunkPos(x, z));
    }
}
