// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGeneratorStructureState: the seed, the
// structure sets, and a plain vanilla ring layout far out from 0,0.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public class ChunkGeneratorStructureState {
    private final long levelSeed;
    private final RandomState randomState;
    private final List<StructureSet> possibleStructureSets;
    private final Map<ConcentricRingsStructurePlacement, List<ChunkPos>> ringPositions = new ConcurrentHashMap<>();

    public ChunkGeneratorStructureState(long levelSeed, RandomState randomState, List<StructureSet> possibleStructureSets) {
        this.levelSeed = levelSeed;
        this.randomState = randomState;
        this.possibleStructureSets = possibleStructureSets;
    }

    public long getLevelSeed() {
        return this.levelSeed;
    }

    public RandomState randomState() {
        return this.randomState;
    }

    public List<StructureSet> possibleStructureSets() {
        return this.possibleStructureSets;
    }

    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        return this.ringPositions.computeIfAbsent(placement, this::generateRingPositions);
    }

    // Rings of `spread` positions each, the first `distance` x 4 chunks out and each next one further.
    private List<ChunkPos> generateRingPositions(ConcentricRingsStructurePlacement placement) {
        // Unlike the game, positions get no random offset, are not moved toward preferred biomes,
        // and every ring holds the same count, where the game gives each later ring more.
        double angle = new Random(this.levelSeed).nextDouble() * Math.PI * 2.0;
        List<ChunkPos> positions = new ArrayList<>();
        for (int i = 0; i < placement.count(); i++) {
            int ring = i / placement.spread();
            double radius = placement.distance() * (4.0 + 6.0 * ring);
            double at = angle + ring + (i % placement.spread()) * Math.PI * 2.0 / placement.spread();
            positions.add(new ChunkPos((int) Math.round(Math.cos(at) * radius), (int) Math.round(Math.sin(at) * radius)));
        }
        return positions;
    }
}
