// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement:
// one candidate chunk in every spacing x spacing region, drawn from the seed.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) implements StructurePlacement {
    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState structureState, int x, int z) {
        int regionX = Math.floorDiv(x, this.spacing);
        int regionZ = Math.floorDiv(z, this.spacing);
        // Candidates differ from the game's, which seeds its own worldgen random and may spread
        // triangularly.
        Random random = new Random(regionX * 341873128712L + regionZ * 132897987541L + structureState.getLevelSeed() + this.salt);
        int range = this.spacing - this.separation;
        int candidateX = regionX * this.spacing + random.nextInt(range);
        return x == candidateX && z == regionZ * this.spacing + random.nextInt(range);
    }
}
