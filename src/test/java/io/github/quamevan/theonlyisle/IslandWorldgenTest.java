/*
 * Each test builds a fresh server on seed 12345 with the island size rule set, then inspects
 * generated chunks: surface biomes, column heights, whether decoration ran, and which structure
 * starts exist. Sizes 512 and 2048 switch the island on, and 0 turns it off. A Nether level checks
 * that other dimensions are left alone.
 */
package io.github.quamevan.theonlyisle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import org.junit.jupiter.api.Test;

/** Drives the stand-in game's chunk generation, which reaches the mod only through its mixins. */
class IslandWorldgenTest {
    private static final long SEED = 12345L;
    private static final int SEA_LEVEL = 63;

    /**
     * A new server per call, so each test reads a world built only from this seed and rule value.
     */
    private static ServerLevel level(int size, ResourceKey<Level> dimension) {
        GameRules rules = new GameRules();
        rules.set(TheOnlyIsle.ISLAND_SIZE_BLOCKS, size, null);
        return new MinecraftServer(SEED, rules).getLevel(dimension);
    }

    private static Holder<Biome> surfaceBiome(ChunkAccess chunk) {
        // Quart coordinates are block coordinates divided by 4. So x * 4 is the chunk's west edge,
        // and quart Y 16 is block Y 64, just above sea level 63.
        return chunk.getNoiseBiome(chunk.getPos().x() * 4, 16, chunk.getPos().z() * 4);
    }

    private static boolean hasStart(ChunkAccess chunk, ResourceKey<Structure> key) {
        return chunk.starts.stream().anyMatch(start -> ((Holder.Reference<Structure>) start).key().equals(key));
    }

    /** A chunk in the square from (from, from), 40 chunks a side, where the structure's placement puts a start. */
    private static ChunkPos placementChunk(ServerLevel level, ResourceKey<Structure> key, int from) {
        // Takes the first structure set whose first entry is the wanted structure; orElseThrow
        // fails if the generator has none.
        StructurePlacement placement = level.getGeneratorState().possibleStructureSets().stream()
            .filter(set -> set.structures().get(0).structure().is(key)).findFirst().orElseThrow().placement();
        // x is the outer loop, so the chunk returned has the smallest x, then the smallest z.
        // Starting from 130, the scan covers chunks 130 to 169 on both axes.
        for (int x = from; x < from + 40; x++) {
            for (int z = from; z < from + 40; z++) {
                if (placement.isStructureChunk(level.getGeneratorState(), x, z)) {
                    return new ChunkPos(x, z);
                }
            }
        }
        throw new AssertionError("no " + key + " placement");
    }

    private static ResourceKey<Biome> key(Holder<Biome> biome) {
        return ((Holder.Reference<Biome>) biome).key();
    }

    private static List<ChunkPos> ringPositions(ServerLevel level) {
        // Distance 32, spread 3 and count 128 are the vanilla stronghold ring values. The
        // generator state answers with the positions it holds for that placement.
        return level.getGeneratorState().getRingPositionsFor(new ConcentricRingsStructurePlacement(32, 3, 128));
    }

    @Test
    void islandCentreIsLandAndOpenOceanIsUndecoratedDeepOcean() {
        ServerLevel level = level(512, Level.OVERWORLD);
        ChunkAccess centre = level.getChunk(0, 0, true);
        assertFalse(surfaceBiome(centre).is(BiomeTags.IS_OCEAN) || surfaceBiome(centre).is(BiomeTags.IS_BEACH));
        assertTrue(centre.getHeight(8, 8) > SEA_LEVEL);
        assertTrue(centre.decorated);
        ChunkAccess ocean = level.getChunk(40, 0, true);
        assertTrue(surfaceBiome(ocean).is(Biomes.DEEP_OCEAN));
        // SEA_LEVEL - 20 is block 43, so the open-ocean floor must lie below that.
        assertTrue(ocean.getHeight(8, 8) < SEA_LEVEL - 20, "floor at " + ocean.getHeight(8, 8));
        assertFalse(ocean.decorated);
    }

    @Test
    void coastRunsFromIslandBiomesThroughBeachToDeepOcean() {
        ServerLevel level = level(512, Level.OVERWORLD);
        List<Holder<Biome>> line = new ArrayList<>();
        for (int x = 0; x <= 40; x++) {
            line.add(surfaceBiome(level.getChunk(x, 0, true)));
        }
        int coast = 0;
        // Walks outward from the centre to the first beach or ocean chunk. If none of the 41
        // chunks is coastal, get throws and the test fails.
        while (!line.get(coast).is(BiomeTags.IS_BEACH) && !line.get(coast).is(BiomeTags.IS_OCEAN)) {
            coast++;
        }
        // coast > 0 means chunk 0 is inland, and the first coastal chunk must be a plain beach.
        assertTrue(coast > 0 && line.get(coast).is(Biomes.BEACH), "first coastal biome at chunk " + coast);
        assertTrue(line.subList(coast, line.size()).stream().allMatch(biome -> biome.is(BiomeTags.IS_BEACH) || biome.is(BiomeTags.IS_OCEAN)));
    }

    @Test
    void islandKeepsTheVanillaCavesBelowQuartY12() {
        // Vanilla has deep ocean in this island column.
        ChunkAccess island = level(512, Level.OVERWORLD).getChunk(-1, 0, true);
        ChunkAccess vanilla = level(0, Level.OVERWORLD).getChunk(-1, 0, true);
        // Quart Y -16 to 15 covers blocks -64 to 63. Chunk -1 spans blocks -16 to -1, so quart x
        // -4 is its western column.
        for (int quartY = -16; quartY < 16; quartY++) {
            boolean same = key(island.getNoiseBiome(-4, quartY, 0)).equals(key(vanilla.getNoiseBiome(-4, quartY, 0)));
            // Both directions are checked. Below quart 12 (block Y 48), biomes must match vanilla;
            // from quart 12 up, they must differ.
            assertEquals(quartY < 12, same, "quart Y " + quartY);
        }
    }

    @Test
    void ruleOffOrOtherDimensionsStayVanilla() {
        // A 2048 island is generated on this seed first, so that the rule-off world built next is
        // checked against it.
        level(2048, Level.OVERWORLD).getChunk(0, 0, false);
        ServerLevel off = level(0, Level.OVERWORLD);
        ChunkPos village = placementChunk(off, BuiltinStructures.VILLAGE_PLAINS, 130);
        assertTrue(hasStart(off.getChunk(village.x(), village.z(), false), BuiltinStructures.VILLAGE_PLAINS));
        // The rule at 0 forgets the island that this seed had, so /locate sees the vanilla ring again.
        assertEquals(128, ringPositions(off).size());
        for (ServerLevel level : List.of(off, level(512, Level.NETHER))) {
            ChunkAccess far = level.getChunk(40, 0, true);
            // SEA_LEVEL + 5 is block 68. That is the height expected at chunk 40 in both the
            // rule-off overworld and the Nether with a 512 island.
            assertEquals(SEA_LEVEL + 5, far.getHeight(8, 8));
            assertTrue(far.decorated);
            // Taiga is the vanilla biome there; the island would make it deep ocean.
            assertEquals(Biomes.TAIGA, key(surfaceBiome(far)));
        }
    }

    @Test
    void structuresStayOnTheIslandAndShipwrecksOffIt() {
        ServerLevel level = level(2048, Level.OVERWORLD);
        ChunkPos village = placementChunk(level, BuiltinStructures.VILLAGE_PLAINS, 130);
        ChunkAccess offIsland = level.getChunk(village.x(), village.z(), false);
        // structuresSearched staying false shows that createStructures was cancelled at its start,
        // not merely left without starts.
        assertTrue(offIsland.starts.isEmpty());
        assertFalse(offIsland.structuresSearched);
        ChunkPos wreck = placementChunk(level, BuiltinStructures.SHIPWRECK, -20);
        ChunkAccess onIsland = level.getChunk(wreck.x(), wreck.z(), false);
        // Here createStructures ran, so the missing shipwreck start comes from the per-structure
        // refusal of ocean structures on the island.
        assertTrue(onIsland.structuresSearched);
        assertFalse(hasStart(onIsland, BuiltinStructures.SHIPWRECK));
    }

    @Test
    void strongholdsRingTheIslandAndLocateFindsThemFromAnotherThread() throws Exception {
        ServerLevel level = level(2048, Level.OVERWORLD);
        List<ChunkPos> strongholds = new ArrayList<>();
        for (int x = -30; x <= 30; x++) {
            for (int z = -30; z <= 30; z++) {
                if (hasStart(level.getChunk(x, z, false), BuiltinStructures.STRONGHOLD)) {
                    strongholds.add(new ChunkPos(x, z));
                }
            }
        }
        assertTrue(strongholds.size() >= 1 && strongholds.size() <= 4, strongholds.toString());
        for (ChunkPos pos : strongholds) {
            // Each start must lie 16 chunks from the origin, within 1. For example, chunk (11, 11)
            // gives about 15.56 and passes.
            assertEquals(16.0, Math.hypot(pos.x(), pos.z()), 1.0);
        }
        // ringPositions runs on a common-pool thread, away from whatever state chunk generation
        // set on the test thread. It must still return exactly the strongholds found by
        // generation.
        List<ChunkPos> located = CompletableFuture.supplyAsync(() -> ringPositions(level)).get();
        assertEquals(new HashSet<>(strongholds), new HashSet<>(located));
    }
}
