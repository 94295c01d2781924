/*
 * Reshapes overworld generation around one island centred on the origin, sized by the
 * ISLAND_SIZE_BLOCKS game rule. A single coast-progress value, 0 inside the island and rising
 * smoothly to 1 across an angle-dependent coast band, drives biome choice, terrain density,
 * surface-height estimates, decoration skipping and structure suppression; stronghold rings are
 * replaced with a few positions near the centre. Noise routers are wrapped only while
 * createNoiseChunkWithIslandOcean holds a thread-local NoiseContext, so
 * wrapNoiseRouterForIslandOcean must run on that thread inside that window. Structure placement
 * reads a thread-local set by beginStructurePlacementContext and cleared by
 * endStructurePlacementContext, or else a static per-seed size map that every entry point that
 * reads the rule refreshes. All noise is seeded hashing, so a given seed and size repeat exactly.
 */
package io.github.quamevan.theonlyisle;

import io.github.quamevan.theonlyisle.mixin.StructureManagerAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public final class IsleWorldgen {
    /**
     * Side length in blocks of one Voronoi biome cell; each cell centre is shifted by up to
     * BIOME_PATCH_JITTER blocks on each axis.
     */
    private static final int BIOME_PATCH_SIZE = 144;
    private static final int BIOME_PATCH_JITTER = 54;
    private static final int BIOME_SELECTION_ATTEMPTS = 64;
    private static final double BIOME_DOMAIN_WARP_STRENGTH = 48.0;
    /**
     * Added to a squared distance, so it shifts cell borders by up to ±2200 squared blocks,
     * roughly the square of a 47-block offset.
     */
    private static final double BIOME_EDGE_NOISE_STRENGTH = 2200.0;
    /**
     * Quart 12 is block Y 48 and quart 16 is block Y 64, since one quart step is four blocks.
     */
    private static final int SURFACE_BIOME_MIN_QUART_Y = 12;
    private static final int SURFACE_BIOME_QUART_Y = 16;
    /**
     * Thresholds on coast progress: below 0.46 an island biome, below 0.78 a beach, otherwise deep
     * ocean; decoration stops once a chunk is wholly at or above 0.62.
     */
    private static final double ISLAND_BIOME_END = 0.46;
    private static final double OCEAN_DECORATION_START = 0.62;
    private static final double BEACH_BIOME_END = 0.78;

    /**
     * Start and end of the coast-progress ramps used by the density and surface adjustments; each
     * is mapped through smootherstep.
     */
    private static final double LANDMASS_SUPPORT_FADE_START = 0.16;
    private static final double LANDMASS_SUPPORT_END = 0.58;
    private static final double TERRAIN_BLEND_START = 0.22;
    private static final double TERRAIN_BLEND_END = 0.97;
    private static final double COASTAL_HEIGHT_LIMIT_START = 0.24;
    private static final double COASTAL_HEIGHT_LIMIT_END = 0.72;
    private static final double COASTAL_SHELF_START = 0.22;
    private static final double COASTAL_SHELF_END = 0.82;

    /**
     * Clamp range for the angular shape factor that scales the coast start radius.
     */
    private static final double ISLAND_SHAPE_MIN = 0.72;
    private static final double ISLAND_SHAPE_MAX = 1.30;
    private static final double COAST_START_INSET = 0.45;
    private static final double MIN_COAST_WIDTH = 320.0;
    private static final double MAX_COAST_WIDTH = 1600.0;

    /**
     * Shared by every level and resolver; keys mix the seed into the cell coordinates, and entries
     * are never removed.
     */
    private static final ConcurrentMap<Long, Holder<Biome>> ISLAND_BIOME_CACHE = new ConcurrentHashMap<>();
    /**
     * Last positive island size seen per seed; entries are removed when the rule is read as zero
     * or less.
     */
    private static final ConcurrentMap<Long, Integer> KNOWN_ISLAND_SIZES_BY_SEED = new ConcurrentHashMap<>();

    private static final ThreadLocal<NoiseContext> ACTIVE_NOISE_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<StructureContext> ACTIVE_STRUCTURE_CONTEXT = new ThreadLocal<>();

    private IsleWorldgen() {
    }

    /**
     * Returns the original resolver outside the overworld or when the size is not positive;
     * otherwise the returned lambda owns two caches that live as long as it does.
     */
    public static BiomeResolver wrapBiomeResolverForWorldgen(StructureManager structureManager, BiomeResolver original) {
        ServerLevel level = levelFrom(structureManager);
        if (level == null || !level.dimension().equals(Level.OVERWORLD)) {
            return original;
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        // Runs before the size check so that a non-positive size also clears any stale entry for
        // this seed.
        rememberIslandSize(level, size);
        if (size <= 0) {
            return original;
        }

        long seed = level.getSeed();
        Holder<Biome> beachBiome = biomeHolder(level, Biomes.BEACH);
        Holder<Biome> deepOceanBiome = biomeHolder(level, Biomes.DEEP_OCEAN);
        // Coast values keyed by quart column; island biomes keyed by block column through
        // cachedIslandBiome.
        ConcurrentMap<Long, Double> biomeCoastCache = new ConcurrentHashMap<>();
        ConcurrentMap<Long, Holder<Biome>> biomeColumnCache = new ConcurrentHashMap<>();

        return (quartX, quartY, quartZ, sampler) -> {
            int blockX = QuartPos.toBlock(quartX);
            int blockZ = QuartPos.toBlock(quartZ);
            // ChunkPos.pack is used here only as a way to pack two ints into one long key.
            long columnKey = ChunkPos.pack(quartX, quartZ);
            Double cachedCoast = biomeCoastCache.get(columnKey);
            double coast;

            if (cachedCoast == null) {
                double computedCoast = coastProgress(seed, blockX, blockZ, size);
                // putIfAbsent makes threads that race on the same column all use the first stored
                // value.
                Double previousCoast = biomeCoastCache.putIfAbsent(columnKey, computedCoast);
                coast = previousCoast == null ? computedCoast : previousCoast;
            } else {
                coast = cachedCoast;
            }

            // Deep positions (below block Y 48) in the island and inner coast keep vanilla
            // underground biomes; from coast 0.62 outward even deep positions are overridden.
            if (quartY < SURFACE_BIOME_MIN_QUART_Y && coast < OCEAN_DECORATION_START) {
                return original.getNoiseBiome(quartX, quartY, quartZ, sampler);
            }

            // Example: coast 0.3 gives the cell's island biome, 0.6 gives beach unless that biome
            // is ocean-tagged, and 0.9 gives deep ocean.
            if (coast < ISLAND_BIOME_END) {
                return cachedIslandBiome(biomeColumnCache, original, sampler, seed, blockX, blockZ);
            }
            if (coast < BEACH_BIOME_END) {
                return beachBiomeFor(cachedIslandBiome(biomeColumnCache, original, sampler, seed, blockX, blockZ), beachBiome);
            }
            return deepOceanBiome;
        };
    }

    /**
     * Builds the noise chunk with the island context active, so any router wrapping during
     * construction sees it; each call gets a fresh terrain-column cache.
     */
    public static NoiseChunk createNoiseChunkWithIslandOcean(
        StructureManager structureManager,
        ChunkAccess chunk,
        RandomState randomState,
        DensityFunctions.BeardifierOrMarker beardifier,
        NoiseGeneratorSettings settings,
        Aquifer.FluidPicker globalFluidPicker,
        Blender blender
    ) {
        ServerLevel level = levelFrom(structureManager);
        if (level == null || !level.dimension().equals(Level.OVERWORLD)) {
            return NoiseChunk.forChunk(chunk, randomState, beardifier, settings, globalFluidPicker, blender);
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        rememberIslandSize(level, size);
        if (size <= 0) {
            return NoiseChunk.forChunk(chunk, randomState, beardifier, settings, globalFluidPicker, blender);
        }

        // The wrapped density functions keep this record, so they go on working after the
        // thread-local is removed.
        ACTIVE_NOISE_CONTEXT.set(new NoiseContext(
            level.getSeed(),
            size,
            settings.seaLevel(),
            new ConcurrentHashMap<>()
        ));
        try {
            return NoiseChunk.forChunk(chunk, randomState, beardifier, settings, globalFluidPicker, blender);
        } finally {
            // Removed in finally so an exception cannot leave the context attached to a pooled
            // thread.
            ACTIVE_NOISE_CONTEXT.remove();
        }
    }

    /**
     * Only the preliminary surface level and final density are replaced; all other router fields
     * pass through unchanged.
     */
    public static NoiseRouter wrapNoiseRouterForIslandOcean(NoiseRouter original) {
        NoiseContext context = ACTIVE_NOISE_CONTEXT.get();
        if (context == null) {
            return original;
        }

        return new NoiseRouter(
            original.barrierNoise(),
            original.fluidLevelFloodednessNoise(),
            original.fluidLevelSpreadNoise(),
            original.lavaNoise(),
            original.temperature(),
            original.vegetation(),
            original.continents(),
            original.erosion(),
            original.depth(),
            original.ridges(),
            new IslandOceanSurfaceLevelDensity(original.preliminarySurfaceLevel(), context),
            new IslandOceanFinalDensity(original.finalDensity(), context),
            original.veinToggle(),
            original.veinRidged(),
            original.veinGap()
        );
    }

    /**
     * Skips decoration only when all five sampled points of the chunk (four corners and the
     * middle) are at or beyond coast 0.62.
     */
    public static boolean shouldSkipDecoration(ServerLevel level, ChunkAccess chunk) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        rememberIslandSize(level, size);
        if (size <= 0) {
            return false;
        }

        long seed = level.getSeed();
        return chunkMinCoastProgress(seed, chunk.getPos(), size) >= OCEAN_DECORATION_START;
    }

    /**
     * Clears the thread-local in the early-out cases too, so an earlier level's context cannot
     * leak into this placement pass.
     */
    public static void beginStructurePlacementContext(StructureManager structureManager) {
        ServerLevel level = levelFrom(structureManager);
        if (level == null || !level.dimension().equals(Level.OVERWORLD)) {
            ACTIVE_STRUCTURE_CONTEXT.remove();
            return;
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        rememberIslandSize(level, size);
        if (size <= 0) {
            ACTIVE_STRUCTURE_CONTEXT.remove();
        } else {
            ACTIVE_STRUCTURE_CONTEXT.set(new StructureContext(level.getSeed(), size));
        }
    }

    public static void endStructurePlacementContext() {
        ACTIVE_STRUCTURE_CONTEXT.remove();
    }

    /**
     * A null result means no override: the placement is not the one matched below, or no positive
     * size is known for this seed.
     */
    public static List<ChunkPos> islandStrongholdPositionsFor(ConcentricRingsStructurePlacement placement, long levelSeed) {
        if (!isVanillaStrongholdPlacement(placement)) {
            return null;
        }

        StructureContext activeContext = ACTIVE_STRUCTURE_CONTEXT.get();
        // The active context wins only when its seed matches; otherwise the last size remembered
        // for this seed is used.
        Integer size = activeContext != null && activeContext.seed() == levelSeed
            ? Integer.valueOf(activeContext.size())
            : KNOWN_ISLAND_SIZES_BY_SEED.get(levelSeed);
        if (size == null || size <= 0) {
            return null;
        }

        return islandStrongholdPositions(levelSeed, size, placement.count());
    }

    /**
     * Judged at the chunk's middle block only; any chunk whose middle is at coast 0.35 or beyond
     * is skipped.
     */
    public static boolean shouldSkipStructureGeneration(StructureManager structureManager, ChunkPos chunkPos) {
        ServerLevel level = levelFrom(structureManager);
        if (level == null || !level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        rememberIslandSize(level, size);
        return size > 0 && coastProgress(level.getSeed(), chunkPos.getMiddleBlockX(), chunkPos.getMiddleBlockZ(), size) >= 0.35;
    }

    /**
     * Only the ocean-type structures listed in isOceanStructure are affected; they are blocked in
     * chunks whose middle lies in the island-biome zone.
     */
    public static boolean shouldSkipStructureStart(StructureManager structureManager, Holder<Structure> structure, ChunkPos chunkPos) {
        ServerLevel level = levelFrom(structureManager);
        if (level == null || !level.dimension().equals(Level.OVERWORLD)) {
            return false;
        }

        int size = level.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS);
        rememberIslandSize(level, size);
        if (size <= 0 || !isOceanStructure(structure)) {
            return false;
        }

        double coast = coastProgress(level.getSeed(), chunkPos.getMiddleBlockX(), chunkPos.getMiddleBlockZ(), size);
        return coast < ISLAND_BIOME_END;
    }

    private static Holder<Biome> beachBiomeFor(Holder<Biome> original, Holder<Biome> beachBiome) {
        // Keeps an ocean-tagged biome as is; any other biome becomes the beach.
        return original.is(BiomeTags.IS_OCEAN) ? original : beachBiome;
    }

    private static Holder<Biome> biomeHolder(ServerLevel level, ResourceKey<Biome> key) {
        // Throws if the biome registry lacks the key.
        return level.registryAccess().lookupOrThrow(Registries.BIOME).get(key).orElseThrow();
    }

    /**
     * One biome per Voronoi cell, cached globally; the fallback column passed on is whichever
     * column first triggers the computation for that cell.
     */
    private static Holder<Biome> diverseIslandBiome(
        BiomeResolver original,
        Climate.Sampler sampler,
        long seed,
        int blockX,
        int blockZ
    ) {
        BiomeCell cell = nearestBiomeCell(seed, blockX, blockZ);
        long key = biomeCellKey(seed, cell.cellX(), cell.cellZ());
        return ISLAND_BIOME_CACHE.computeIfAbsent(
            key,
            ignored -> chooseIslandBiome(original, sampler, seed, cell, blockX, blockZ)
        );
    }

    private static Holder<Biome> cachedIslandBiome(
        ConcurrentMap<Long, Holder<Biome>> biomeColumnCache,
        BiomeResolver original,
        Climate.Sampler sampler,
        long seed,
        int blockX,
        int blockZ
    ) {
        // Keyed by block column, so repeated calls for the same column skip the Voronoi search
        // entirely.
        long columnKey = ChunkPos.pack(blockX, blockZ);
        Holder<Biome> cachedBiome = biomeColumnCache.get(columnKey);
        if (cachedBiome != null) {
            return cachedBiome;
        }

        Holder<Biome> computedBiome = diverseIslandBiome(original, sampler, seed, blockX, blockZ);
        Holder<Biome> previousBiome = biomeColumnCache.putIfAbsent(columnKey, computedBiome);
        return previousBiome == null ? computedBiome : previousBiome;
    }

    /**
     * Tries up to 64 deterministic samples; the first one that is not forbidden is kept as a
     * fallback, and the first that is neither forbidden nor overrepresented is returned at once.
     * If none qualify, the vanilla biome at the fallback column at block Y 64 is used.
     */
    private static Holder<Biome> chooseIslandBiome(
        BiomeResolver original,
        Climate.Sampler sampler,
        long seed,
        BiomeCell cell,
        int fallbackBlockX,
        int fallbackBlockZ
    ) {
        Holder<Biome> usableFallback = null;
        for (int attempt = 0; attempt < BIOME_SELECTION_ATTEMPTS; attempt++) {
            Holder<Biome> candidate = sampleCandidateBiome(original, sampler, seed, cell, attempt);
            if (!isForbiddenIslandBiome(candidate)) {
                if (usableFallback == null) {
                    usableFallback = candidate;
                }
                if (!isOverrepresentedIslandBiome(candidate)) {
                    return candidate;
                }
            }
        }

        return usableFallback != null
            ? usableFallback
            : original.getNoiseBiome(QuartPos.fromBlock(fallbackBlockX), SURFACE_BIOME_QUART_Y, QuartPos.fromBlock(fallbackBlockZ), sampler);
    }

    // Samples the vanilla resolver at a pseudo-random far-away position so each cell gets a varied biome.
    private static Holder<Biome> sampleCandidateBiome(
        BiomeResolver original,
        Climate.Sampler sampler,
        long seed,
        BiomeCell cell,
        int attempt
    ) {
        // Different multipliers per term give each cell and attempt its own salt for the same
        // seed.
        long salt = seed ^ (cell.cellX() * -7046029254386353131L)
            ^ (cell.cellZ() * -4417276706812531889L)
            ^ (attempt * -3335678366873096957L);
        // Gives an offset in [-240000, 239999]; the Z salt is rotated and uses another constant so
        // X and Z are not correlated.
        int sampleBlockX = centeredSample(salt ^ 0x4269_6f6d_6558_0000L, 240_000);
        int sampleBlockZ = centeredSample(Long.rotateLeft(salt ^ 0x4269_6f6d_655a_0000L, 23), 240_000);
        return original.getNoiseBiome(
            QuartPos.fromBlock(sampleBlockX),
            SURFACE_BIOME_QUART_Y,
            QuartPos.fromBlock(sampleBlockZ),
            sampler
        );
    }

    /**
     * These are never used as an island biome, except by the final vanilla fallback in
     * chooseIslandBiome.
     */
    private static boolean isForbiddenIslandBiome(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_OCEAN)
            || biome.is(BiomeTags.IS_RIVER)
            || biome.is(BiomeTags.IS_BEACH)
            || biome.is(Biomes.DEEP_DARK)
            || biome.is(Biomes.LUSH_CAVES)
            || biome.is(Biomes.DRIPSTONE_CAVES)
            || biome.is(Biomes.THE_VOID);
    }

    /**
     * Allowed only as the fallback when no other candidate turns up in all attempts.
     */
    private static boolean isOverrepresentedIslandBiome(Holder<Biome> biome) {
        return biome.is(Biomes.PLAINS)
            || biome.is(Biomes.SUNFLOWER_PLAINS)
            || biome.is(Biomes.SNOWY_PLAINS)
            || biome.is(Biomes.ICE_SPIKES);
    }

    private static boolean isOceanStructure(Holder<Structure> structure) {
        return structure.is(StructureTags.SHIPWRECK)
            || structure.is(StructureTags.OCEAN_RUIN)
            || structure.is(BuiltinStructures.OCEAN_MONUMENT)
            || structure.is(BuiltinStructures.RUINED_PORTAL_OCEAN)
            || structure.is(BuiltinStructures.BURIED_TREASURE);
    }

    /**
     * Static, so the map reflects the most recent read of the rule for each seed across all
     * levels.
     */
    private static void rememberIslandSize(ServerLevel level, int size) {
        long seed = level.getSeed();
        if (size > 0) {
            KNOWN_ISLAND_SIZES_BY_SEED.put(seed, size);
        } else {
            KNOWN_ISLAND_SIZES_BY_SEED.remove(seed);
        }
    }

    /**
     * Matches only placements with exactly distance 32, spread 3 and count 128.
     */
    private static boolean isVanillaStrongholdPlacement(ConcentricRingsStructurePlacement placement) {
        return placement.distance() == 32
            && placement.spread() == 3
            && placement.count() == 128;
    }

    /**
     * Places 1 to 4 strongholds evenly around a ring of size/128 chunks clamped to 4..24. Example:
     * size 2048 and count 128 give four positions 16 chunks out at 90° steps from a seed-derived
     * angle; with angle 0 they are (16,0), (0,16), (-16,0) and (0,-16).
     */
    private static List<ChunkPos> islandStrongholdPositions(long seed, int size, int requestedCount) {
        int strongholdCount = Math.max(1, Math.min(4, requestedCount));
        int radiusChunks = clampInt(size / 128, 4, 24);
        double angleOffset = hashToUnit(seed ^ 0x5354524f4e47484fL, size, requestedCount) * Math.PI * 2.0;
        List<ChunkPos> positions = new ArrayList<>(strongholdCount);
        for (int index = 0; index < strongholdCount; index++) {
            double angle = angleOffset + index * (Math.PI * 2.0 / strongholdCount);
            int chunkX = (int) Math.round(Math.cos(angle) * radiusChunks);
            int chunkZ = (int) Math.round(Math.sin(angle) * radiusChunks);
            ChunkPos position = new ChunkPos(chunkX, chunkZ);
            // Skips a duplicate position that rounding could produce on a small ring.
            if (!positions.contains(position)) {
                positions.add(position);
            }
        }

        if (positions.isEmpty()) {
            positions.add(new ChunkPos(4, 0));
        }
        // Returned list is unmodifiable.
        return List.copyOf(positions);
    }

    // Jittered Voronoi lookup over domain-warped coordinates, with per-cell noise roughening the borders.
    private static BiomeCell nearestBiomeCell(long seed, int blockX, int blockZ) {
        double warpedX = warpedBiomeX(seed, blockX, blockZ);
        double warpedZ = warpedBiomeZ(seed, blockX, blockZ);
        // fastFloor keeps negative coordinates in the correct cell.
        int baseCellX = fastFloor(warpedX / BIOME_PATCH_SIZE);
        int baseCellZ = fastFloor(warpedZ / BIOME_PATCH_SIZE);
        int bestCellX = baseCellX;
        int bestCellZ = baseCellZ;
        double bestDistance = Double.POSITIVE_INFINITY;

        for (int dx = -2; dx <= 2; dx++) {
            int cellX = baseCellX + dx;
            for (int dz = -2; dz <= 2; dz++) {
                int cellZ = baseCellZ + dz;
                double centerX = (cellX + 0.5) * BIOME_PATCH_SIZE
                    + (hashToUnit(seed ^ 0x4a49_5454_4552_5800L, cellX, cellZ) * 2.0 - 1.0) * BIOME_PATCH_JITTER;
                double centerZ = (cellZ + 0.5) * BIOME_PATCH_SIZE
                    + (hashToUnit(seed ^ 0x4a49_5454_4552_5a00L, cellX, cellZ) * 2.0 - 1.0) * BIOME_PATCH_JITTER;
                // Same mixing as in sampleCandidateBiome, giving each cell its own edge-noise
                // field.
                long cellSeed = seed ^ (cellX * -7046029254386353131L)
                    ^ (cellZ * -4417276706812531889L);
                double edgeNoise = valueNoise(cellSeed ^ 0x4249_4f4d_4544_4745L, blockX / 48.0, blockZ / 48.0) * 2.0 - 1.0;
                double distance = square(warpedX - centerX)
                    + square(warpedZ - centerZ)
                    + edgeNoise * BIOME_EDGE_NOISE_STRENGTH;

                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestCellX = cellX;
                    bestCellZ = cellZ;
                }
            }
        }

        return new BiomeCell(bestCellX, bestCellZ);
    }

    /**
     * Two noise layers at scales 360 and 118 shift the coordinate by at most 48 + 21.6, about ±70
     * blocks; warpedBiomeZ mirrors this with its own seeds.
     */
    private static double warpedBiomeX(long seed, int blockX, int blockZ) {
        double broad = valueNoise(seed ^ 0x4249_4f4d_4557_5800L, blockX / 360.0, blockZ / 360.0) * 2.0 - 1.0;
        double local = valueNoise(seed ^ 0x4249_4f4d_454c_5800L, blockX / 118.0, blockZ / 118.0) * 2.0 - 1.0;
        return blockX + broad * BIOME_DOMAIN_WARP_STRENGTH + local * BIOME_DOMAIN_WARP_STRENGTH * 0.45;
    }

    private static double warpedBiomeZ(long seed, int blockX, int blockZ) {
        double broad = valueNoise(seed ^ 0x4249_4f4d_4557_5a00L, blockX / 360.0, blockZ / 360.0) * 2.0 - 1.0;
        double local = valueNoise(seed ^ 0x4249_4f4d_454c_5a00L, blockX / 118.0, blockZ / 118.0) * 2.0 - 1.0;
        return blockZ + broad * BIOME_DOMAIN_WARP_STRENGTH + local * BIOME_DOMAIN_WARP_STRENGTH * 0.45;
    }

    /**
     * Depth ramps from coast 0.34 to 1. Example with sea level 63: at coast 1 the floor is near
     * 31, ±7.8 from noise; at coast 0.34 or less it is near 60, ±3.6.
     */
    private static double naturalOceanFloorY(long seed, int blockX, int blockZ, int seaLevel, double coast) {
        double deep = smootherstep(clamp((coast - 0.34) / 0.66, 0.0, 1.0));
        double localNoise = valueNoise(seed ^ 0x632b_e59b_d9b4_e019L, blockX / 82.0, blockZ / 82.0) * 2.0 - 1.0;
        double broadNoise = valueNoise(seed ^ 0x2892_acf8_e37d_4a1dL, blockX / 230.0, blockZ / 230.0) * 2.0 - 1.0;
        return seaLevel - 3.0 - 29.0 * deep + localNoise * (1.4 + 4.2 * deep) + broadNoise * 2.2;
    }

    /**
     * Nominal sea+3.5 with up to ±6.5 of noise, clamped to [sea+1, sea+9].
     */
    private static double naturalIslandFillY(long seed, int blockX, int blockZ, int seaLevel) {
        double broadNoise = valueNoise(seed ^ 0x4c41_4e44_4d41_5353L, blockX / 170.0, blockZ / 170.0) * 2.0 - 1.0;
        double localNoise = valueNoise(seed ^ 0x4953_4c41_4e44_4859L, blockX / 53.0, blockZ / 53.0) * 2.0 - 1.0;
        double detailNoise = valueNoise(seed ^ 0x4649_4c4c_4445_5441L, blockX / 21.0, blockZ / 21.0) * 2.0 - 1.0;
        return clamp(seaLevel + 3.5 + broadNoise * 3.0 + localNoise * 2.0 + detailNoise * 1.5, seaLevel + 1.0, seaLevel + 9.0);
    }

    /**
     * Blends from an inland cap near sea+76 (±14) to a shoreline cap near sea+2 (±2.2) as the
     * height-limit ramp goes from 0 to 1.
     */
    private static double naturalCoastalHeightLimitY(long seed, int blockX, int blockZ, int seaLevel, double coast) {
        double limitProgress = coastalHeightLimitProgress(coast);
        double broadNoise = valueNoise(seed ^ 0x434f_4153_5448_4947L, blockX / 190.0, blockZ / 190.0) * 2.0 - 1.0;
        double localNoise = valueNoise(seed ^ 0x434f_4153_544c_4f43L, blockX / 57.0, blockZ / 57.0) * 2.0 - 1.0;
        double innerLimit = seaLevel + 76.0 + broadNoise * 10.0 + localNoise * 4.0;
        double shoreLimit = seaLevel + 2.0 + broadNoise * 1.5 + localNoise * 0.7;
        return lerp(innerLimit, shoreLimit, limitProgress);
    }

    /**
     * Blends from sea+4 (±1.4) inside to sea-5 (±0.6) outside, then clamps to [sea-7, sea+6].
     */
    private static double naturalCoastalShelfY(long seed, int blockX, int blockZ, int seaLevel, double coast) {
        double shelfProgress = coastalShelfProgress(coast);
        double localNoise = valueNoise(seed ^ 0x5348_454c_464c_4f43L, blockX / 48.0, blockZ / 48.0) * 2.0 - 1.0;
        double detailNoise = valueNoise(seed ^ 0x5348_454c_4644_4554L, blockX / 19.0, blockZ / 19.0) * 2.0 - 1.0;
        double innerShelf = seaLevel + 4.0 + localNoise * 1.0 + detailNoise * 0.4;
        double outerShelf = seaLevel - 5.0 + localNoise * 0.6;
        return clamp(lerp(innerShelf, outerShelf, shelfProgress), seaLevel - 7.0, seaLevel + 6.0);
    }

    /**
     * Roughly sea+1.2 with ±1.25 of noise, clamped to [sea+0.5, sea+3].
     */
    private static double naturalBeachCapY(long seed, int blockX, int blockZ, int seaLevel) {
        double broadNoise = valueNoise(seed ^ 0x5348_454c_4646_6013L, blockX / 96.0, blockZ / 96.0) * 2.0 - 1.0;
        double localNoise = valueNoise(seed ^ 0x5348_454c_4642_5403L, blockX / 32.0, blockZ / 32.0) * 2.0 - 1.0;
        return clamp(seaLevel + 1.2 + broadNoise * 0.8 + localNoise * 0.45, seaLevel + 0.5, seaLevel + 3.0);
    }

    private static long biomeCellKey(long seed, int cellX, int cellZ) {
        return ChunkPos.pack(cellX, cellZ) ^ Long.rotateLeft(seed, 23);
    }

    /**
     * Maps the hash in [0,1) to an integer in [-radius, radius).
     */
    private static int centeredSample(long seed, int radius) {
        return (int) Math.floor(hashToUnit(seed, 0, 0) * radius * 2.0) - radius;
    }

    // 0 inside the island, rising smoothly to 1 across the coast band out to the open ocean.
    private static double coastProgress(long seed, int blockX, int blockZ, int size) {
        double raw = islandSignedDistance(seed, blockX, blockZ, size) / coastWidth(size);
        return smootherstep(clamp(raw, 0.0, 1.0));
    }

    private static double islandSignedDistance(long seed, int blockX, int blockZ, int size) {
        double distance = distanceFromCenter(blockX, blockZ);
        // The origin returns the full inner distance directly, without taking an angle there.
        if (distance <= 0.0) {
            return -coastStart(size);
        }

        double angle = Math.atan2(blockZ, blockX);
        return distance - islandCoastStart(seed, angle, size);
    }

    /**
     * Each harmonic's magnitude is at most its amplitude, so the raw shape lies in [0.55, 1.45]
     * before clamping to [0.72, 1.30].
     */
    private static double islandCoastStart(long seed, double angle, int size) {
        double shape = 1.0
            + islandHarmonic(seed, angle, 2, 0.18)
            + islandHarmonic(seed, angle, 3, 0.14)
            + islandHarmonic(seed, angle, 5, 0.08)
            + islandHarmonic(seed, angle, 7, 0.05);
        return coastStart(size) * clamp(shape, ISLAND_SHAPE_MIN, ISLAND_SHAPE_MAX);
    }

    /**
     * Both phases depend only on seed and frequency, never on angle, so each term is a smooth
     * periodic function and the coastline closes on itself. Dividing by 1.35 keeps the sum of both
     * terms within the amplitude.
     */
    private static double islandHarmonic(long seed, double angle, int frequency, double amplitude) {
        double phase = hashToUnit(seed ^ 0x5348_4150_4500_0000L, frequency, 0) * Math.PI * 2.0;
        double secondaryPhase = hashToUnit(seed ^ 0x5348_4150_4532_0000L, frequency, 0) * Math.PI * 2.0;
        double primary = Math.sin(angle * frequency + phase);
        double secondary = Math.cos(angle * (frequency + 1) + secondaryPhase) * 0.35;
        return (primary + secondary) * amplitude / 1.35;
    }

    /**
     * Example with size 256: width is the minimum of 320, and the start is max(64, 128 - 144),
     * which is 64.
     */
    private static double coastStart(int size) {
        return Math.max(64.0, size / 2.0 - coastWidth(size) * COAST_START_INSET);
    }

    /**
     * Example: size 1000 gives 320, size 3000 gives 960, and size 6000 is clamped to 1600.
     */
    private static double coastWidth(int size) {
        return clamp(size * 0.32, MIN_COAST_WIDTH, MAX_COAST_WIDTH);
    }

    private static double chunkMinCoastProgress(long seed, ChunkPos chunkPos, int size) {
        return Math.min(
            Math.min(
                coastProgress(seed, chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(), size),
                coastProgress(seed, chunkPos.getMaxBlockX(), chunkPos.getMinBlockZ(), size)
            ),
            Math.min(
                Math.min(
                    coastProgress(seed, chunkPos.getMinBlockX(), chunkPos.getMaxBlockZ(), size),
                    coastProgress(seed, chunkPos.getMaxBlockX(), chunkPos.getMaxBlockZ(), size)
                ),
                coastProgress(seed, chunkPos.getMiddleBlockX(), chunkPos.getMiddleBlockZ(), size)
            )
        );
    }

    /**
     * Casting before multiplying avoids int overflow when squaring large coordinates.
     */
    private static double distanceFromCenter(int blockX, int blockZ) {
        return Math.sqrt((double) blockX * blockX + (double) blockZ * blockZ);
    }

    private static double square(double value) {
        return value * value;
    }

    /**
     * Bilinear interpolation of hashed lattice values with smootherstep fades; the result stays in
     * [0,1), and callers map it to [-1,1).
     */
    private static double valueNoise(long seed, double x, double z) {
        int minX = fastFloor(x);
        int minZ = fastFloor(z);
        double localX = x - minX;
        double localZ = z - minZ;
        double smoothX = smootherstep(localX);
        double smoothZ = smootherstep(localZ);

        double a = hashToUnit(seed, minX, minZ);
        double b = hashToUnit(seed, minX + 1, minZ);
        double c = hashToUnit(seed, minX, minZ + 1);
        double d = hashToUnit(seed, minX + 1, minZ + 1);
        return lerp(lerp(a, b, smoothX), lerp(c, d, smoothX), smoothZ);
    }

    // Mixes seed and coordinates into a deterministic value in [0, 1).
    private static double hashToUnit(long seed, int x, int z) {
        // The coordinate multipliers and the shift-multiply steps after them spread every input
        // bit across the whole value.
        long value = seed ^ (x * -7046029254386353131L);
        value ^= z * -4417276706812531889L;
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        value ^= value >>> 31;
        // Keeps the top 53 bits and scales them by 2^-53, giving a double in [0,1).
        return (value >>> 11) * 1.1102230246251565E-16;
    }

    private static int fastFloor(double value) {
        // The cast truncates toward zero, so negatives need a correction: -1.5 casts to -1, which
        // is greater than -1.5, so -2 is returned.
        int integer = (int) value;
        return value < integer ? integer - 1 : integer;
    }

    private static double smootherstep(double value) {
        // 6t^5 - 15t^4 + 10t^3: maps 0 to 0 and 1 to 1, with flat first and second derivatives at
        // both ends, so the ramps join without visible creases.
        return value * value * value * (value * (value * 6.0 - 15.0) + 10.0);
    }

    private static double lerp(double start, double end, double delta) {
        return start + (end - start) * delta;
    }

    private static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    private static int clampInt(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    private static ServerLevel levelFrom(StructureManager structureManager) {
        // Reads the level accessor through the mixin accessor interface; returns null when it is
        // neither a ServerLevel nor a ServerLevelAccessor.
        LevelAccessor accessor = ((StructureManagerAccessor) structureManager).theOnlyIsle$getLevelAccessor();
        if (accessor instanceof ServerLevel serverLevel) {
            return serverLevel;
        }
        return accessor instanceof ServerLevelAccessor serverLevelAccessor ? serverLevelAccessor.getLevel() : null;
    }

    /**
     * Cached per NoiseContext, which is per noise chunk, so each column's coast value and target
     * heights are computed once for all Y samples.
     */
    private static TerrainColumn terrainColumn(NoiseContext context, int blockX, int blockZ) {
        long key = ChunkPos.pack(blockX, blockZ);
        TerrainColumn cachedColumn = context.terrainColumns.get(key);
        if (cachedColumn != null) {
            return cachedColumn;
        }

        TerrainColumn computedColumn = createTerrainColumn(context, blockX, blockZ);
        TerrainColumn previousColumn = context.terrainColumns.putIfAbsent(key, computedColumn);
        return previousColumn == null ? computedColumn : previousColumn;
    }

    private static TerrainColumn createTerrainColumn(NoiseContext context, int blockX, int blockZ) {
        double coast = coastProgress(context.seed, blockX, blockZ, context.size);
        double landProgress = landmassSupportProgress(coast);
        double limitProgress = coastalHeightLimitProgress(coast);
        double beachCapProgress = beachCapProgress(coast);
        double shelfProgress = coastalShelfProgress(coast);
        double terrainProgress = terrainBlendProgress(coast);
        // Each target height is computed only when its ramp is positive; the 0.0 placeholders are
        // never read, because each apply method returns early when its progress is zero or less.
        double fillY = landProgress > 0.0 ? naturalIslandFillY(context.seed, blockX, blockZ, context.seaLevel) : 0.0;
        double limitY = limitProgress > 0.0 ? naturalCoastalHeightLimitY(context.seed, blockX, blockZ, context.seaLevel, coast) : 0.0;
        double beachCapY = beachCapProgress > 0.0 ? naturalBeachCapY(context.seed, blockX, blockZ, context.seaLevel) : 0.0;
        double shelfY = shelfProgress > 0.0 ? naturalCoastalShelfY(context.seed, blockX, blockZ, context.seaLevel, coast) : 0.0;
        double floorY = terrainProgress > 0.0 ? naturalOceanFloorY(context.seed, blockX, blockZ, context.seaLevel, coast) : 0.0;
        return new TerrainColumn(coast, landProgress, limitProgress, beachCapProgress, shelfProgress, terrainProgress, fillY, limitY, beachCapY, shelfY, floorY);
    }

    /**
     * Can only add solid material, because it takes the max with the original, blended in by how
     * far inside the island the column is.
     */
    private static double applyIslandLandmassSupport(DensityFunction.FunctionContext functionContext, double originalDensity, NoiseContext context, TerrainColumn column) {
        if (column.landProgress <= 0.0) {
            return originalDensity;
        }

        // 0 at sea-24 and 1 at sea-10, so deeper terrain and caves are left untouched. Example
        // with sea 63, fillY 67 and y 60: band 1, land density 7 × 0.11 = 0.77.
        double shallowBand = smootherstep(clamp((functionContext.blockY() - (context.seaLevel - 24.0)) / 14.0, 0.0, 1.0));
        double landDensity = clamp((column.fillY - functionContext.blockY()) * 0.11, -0.25, 1.2) * shallowBand;
        return lerp(originalDensity, Math.max(originalDensity, landDensity), column.landProgress);
    }

    /**
     * Takes the min, so it can only remove material; 10 blocks above limitY the cap density is
     * -0.65.
     */
    private static double applyCoastalHeightLimit(DensityFunction.FunctionContext functionContext, double originalDensity, TerrainColumn column) {
        if (column.limitProgress <= 0.0) {
            return originalDensity;
        }

        double capDensity = clamp((column.limitY - functionContext.blockY()) * 0.065, -1.25, 1.25);
        return lerp(originalDensity, Math.min(originalDensity, capDensity), column.limitProgress);
    }

    /**
     * Pulls density toward the shelf profile in both directions, but never fully: at most 98% of
     * the way, so 2% of the original terrain remains.
     */
    private static double applyCoastalShelf(DensityFunction.FunctionContext functionContext, double originalDensity, TerrainColumn column) {
        if (column.shelfProgress <= 0.0) {
            return originalDensity;
        }

        double shelfDensity = clamp((column.shelfY - functionContext.blockY()) * 0.085, -1.25, 1.25);
        return lerp(originalDensity, shelfDensity, column.shelfProgress * 0.98);
    }

    /**
     * Works like the height limit but with the lower beach cap height, active from coast 0.46 to
     * 0.78.
     */
    private static double applyBeachCap(DensityFunction.FunctionContext functionContext, double originalDensity, TerrainColumn column) {
        if (column.beachCapProgress <= 0.0) {
            return originalDensity;
        }

        double capDensity = clamp((column.beachCapY - functionContext.blockY()) * 0.075, -1.25, 1.25);
        return lerp(originalDensity, Math.min(originalDensity, capDensity), column.beachCapProgress);
    }

    /**
     * The surface-level adjustments mirror the density ones and are applied in the same order, so
     * the surface estimate tracks the reshaped terrain.
     */
    private static double applyCoastalSurfaceLimit(double originalSurface, TerrainColumn column) {
        if (column.limitProgress <= 0.0) {
            return originalSurface;
        }
        return lerp(originalSurface, Math.min(originalSurface, column.limitY), column.limitProgress);
    }

    private static double applyCoastalShelfSurface(double originalSurface, TerrainColumn column) {
        if (column.shelfProgress <= 0.0) {
            return originalSurface;
        }
        return lerp(originalSurface, column.shelfY, column.shelfProgress * 0.98);
    }

    private static double applyBeachCapSurface(double originalSurface, TerrainColumn column) {
        if (column.beachCapProgress <= 0.0) {
            return originalSurface;
        }
        return lerp(originalSurface, Math.min(originalSurface, column.beachCapY), column.beachCapProgress);
    }

    /**
     * These ramps map coast progress linearly between their start and end and then through
     * smootherstep; outside that range they are 0 or 1.
     */
    private static double terrainBlendProgress(double coast) {
        return smootherstep(clamp((coast - TERRAIN_BLEND_START) / (TERRAIN_BLEND_END - TERRAIN_BLEND_START), 0.0, 1.0));
    }

    private static double coastalHeightLimitProgress(double coast) {
        return smootherstep(clamp((coast - COASTAL_HEIGHT_LIMIT_START) / (COASTAL_HEIGHT_LIMIT_END - COASTAL_HEIGHT_LIMIT_START), 0.0, 1.0));
    }

    private static double coastalShelfProgress(double coast) {
        return smootherstep(clamp((coast - COASTAL_SHELF_START) / (COASTAL_SHELF_END - COASTAL_SHELF_START), 0.0, 1.0));
    }

    private static double beachCapProgress(double coast) {
        return smootherstep(clamp((coast - ISLAND_BIOME_END) / (BEACH_BIOME_END - ISLAND_BIOME_END), 0.0, 1.0));
    }

    /**
     * Inverted ramp: full support up to coast 0.16, fading to none at 0.58.
     */
    private static double landmassSupportProgress(double coast) {
        return 1.0 - smootherstep(clamp((coast - LANDMASS_SUPPORT_FADE_START) / (LANDMASS_SUPPORT_END - LANDMASS_SUPPORT_FADE_START), 0.0, 1.0));
    }

    private record BiomeCell(int cellX, int cellZ) {
    }

    /**
     * Per-column coast value, ramp weights and target heights; a height is 0 whenever its weight
     * is 0.
     */
    private record TerrainColumn(
        double coast,
        double landProgress,
        double limitProgress,
        double beachCapProgress,
        double shelfProgress,
        double terrainProgress,
        double fillY,
        double limitY,
        double beachCapY,
        double shelfY,
        double floorY
    ) {
    }

    /**
     * Both compute paths apply the same bias; fillArray lets the input fill the whole array first
     * and then adjusts each index with its own context.
     */
    private record IslandOceanFinalDensity(DensityFunction input, NoiseContext context) implements DensityFunction {
        @Override
        public double compute(FunctionContext functionContext) {
            return applyOceanBias(functionContext, input.compute(functionContext));
        }

        @Override
        public void fillArray(double[] output, ContextProvider contextProvider) {
            input.fillArray(output, contextProvider);
            for (int i = 0; i < output.length; i++) {
                output[i] = applyOceanBias(contextProvider.forIndex(i), output[i]);
            }
        }

        /**
         * Rewraps after the visitor maps the input, so transformed routers keep the bias and share
         * the same context.
         */
        @Override
        public DensityFunction mapAll(DensityFunction.Visitor visitor) {
            return visitor.apply(new IslandOceanFinalDensity(input.mapAll(visitor), context));
        }

        /**
         * Widened to include ±1.25, the clamp bounds of every density produced in applyOceanBias.
         */
        @Override
        public double minValue() {
            return Math.min(input.minValue(), -1.25);
        }

        @Override
        public double maxValue() {
            return Math.max(input.maxValue(), 1.25);
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            // Reports the wrapped function's codec; the wrapper has no codec of its own.
            return input.codec();
        }

        /**
         * Order matters: landmass support first, then the height cap, beach cap and shelf, then
         * the ocean-floor blend, each later step acting on the previous result.
         */
        private double applyOceanBias(FunctionContext functionContext, double originalDensity) {
            TerrainColumn column = terrainColumn(context, functionContext.blockX(), functionContext.blockZ());
            double supportedDensity = applyIslandLandmassSupport(functionContext, originalDensity, context, column);
            double cappedDensity = applyCoastalHeightLimit(functionContext, supportedDensity, column);
            double beachDensity = applyBeachCap(functionContext, cappedDensity, column);
            double shelfDensity = applyCoastalShelf(functionContext, beachDensity, column);
            if (column.terrainProgress <= 0.0) {
                return shelfDensity;
            }

            // Positive below floorY and negative above it, so blending toward this produces open
            // water down to the floor.
            double oceanDensity = IsleWorldgen.clamp((column.floorY - functionContext.blockY()) * 0.075, -1.25, 1.25);
            return lerp(shelfDensity, oceanDensity, column.terrainProgress);
        }
    }

    private record IslandOceanSurfaceLevelDensity(DensityFunction input, NoiseContext context) implements DensityFunction {
        @Override
        public double compute(FunctionContext functionContext) {
            return applyOceanSurface(functionContext, input.compute(functionContext));
        }

        @Override
        public void fillArray(double[] output, ContextProvider contextProvider) {
            input.fillArray(output, contextProvider);
            for (int i = 0; i < output.length; i++) {
                output[i] = applyOceanSurface(contextProvider.forIndex(i), output[i]);
            }
        }

        @Override
        public DensityFunction mapAll(DensityFunction.Visitor visitor) {
            return visitor.apply(new IslandOceanSurfaceLevelDensity(input.mapAll(visitor), context));
        }

        @Override
        public double minValue() {
            // Lowered to sea-48, below the deepest ocean floor that naturalOceanFloorY can produce
            // (about sea-40).
            return Math.min(input.minValue(), context.seaLevel - 48.0);
        }

        @Override
        public double maxValue() {
            return input.maxValue();
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return input.codec();
        }

        /**
         * Follows the same steps as the final density but works on heights: cap, beach cap, shelf,
         * then the blend toward the ocean floor.
         */
        private double applyOceanSurface(FunctionContext functionContext, double originalSurface) {
            TerrainColumn column = terrainColumn(context, functionContext.blockX(), functionContext.blockZ());
            double cappedSurface = applyCoastalSurfaceLimit(originalSurface, column);
            double beachSurface = applyBeachCapSurface(cappedSurface, column);
            double shelfSurface = applyCoastalShelfSurface(beachSurface, column);
            if (column.terrainProgress <= 0.0) {
                return shelfSurface;
            }
            return lerp(shelfSurface, column.floorY, column.terrainProgress);
        }
    }

    /**
     * The concurrent map with putIfAbsent lets threads filling the same column agree on a single
     * TerrainColumn.
     */
    private record NoiseContext(long seed, int size, int seaLevel, ConcurrentMap<Long, TerrainColumn> terrainColumns) {
    }

    private record StructureContext(long seed, int size) {
    }
}
