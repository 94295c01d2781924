// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.StructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public interface StructurePlacement {
    boolean isStructureChunk(ChunkGeneratorStructureState structureState, int x, int z);
}
