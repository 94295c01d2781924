// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: holds the world's rules, its plain vanilla
// registries and structure sets, and the overworld and nether.
package net.minecraft.server;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class MinecraftServer {
    private final GameRules gameRules;
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels;

    /**
     * Registries are built in code from a few biomes and three structure sets, not loaded from
     * data packs. Only the overworld and nether exist, and both share one generator and random
     * state, while the game gives the nether its own generator settings.
     */
    public MinecraftServer(long seed, GameRules gameRules) {
        this.gameRules = gameRules;
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        Stream.of(Biomes.THE_VOID, Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.SNOWY_PLAINS, Biomes.ICE_SPIKES, Biomes.DESERT, Biomes.FOREST,
            Biomes.TAIGA, Biomes.DRIPSTONE_CAVES, Biomes.LUSH_CAVES, Biomes.DEEP_DARK).forEach(key -> biomes.register(key, new Biome()));
        biomes.register(Biomes.RIVER, new Biome(), BiomeTags.IS_RIVER);
        biomes.register(Biomes.BEACH, new Biome(), BiomeTags.IS_BEACH);
        biomes.register(Biomes.OCEAN, new Biome(), BiomeTags.IS_OCEAN);
        biomes.register(Biomes.DEEP_OCEAN, new Biome(), BiomeTags.IS_OCEAN);
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE);
        List<StructureSet> structureSets = List.of(
            set(structures.register(BuiltinStructures.VILLAGE_PLAINS, new Structure()), new RandomSpreadStructurePlacement(34, 8, 10387312)),
            set(structures.register(BuiltinStructures.SHIPWRECK, new Structure(), StructureTags.SHIPWRECK), new RandomSpreadStructurePlacement(24, 4, 165745295)),
            set(structures.register(BuiltinStructures.STRONGHOLD, new Structure()), new ConcentricRingsStructurePlacement(32, 3, 128))
        );
        this.registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(biomes, structures));
        NoiseGeneratorSettings settings = new NoiseGeneratorSettings(63);
        RandomState randomState = RandomState.create(settings, seed);
        NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(new BiomeSource(biomes), settings);
        this.levels = Map.of(
            Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, generator, randomState, new ChunkGeneratorStructureState(seed, randomState, structureSets)),
            Level.NETHER, new ServerLevel(this, Level.NETHER, generator, randomState, new ChunkGeneratorStructureState(seed, randomState, structureSets))
        );
    }

    private static StructureSet set(Holder<Structure> structure, StructurePlacement placement) {
        return new StructureSet(List.of(new StructureSet.StructureSelectionEntry(structure, 1)), placement);
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }
}
