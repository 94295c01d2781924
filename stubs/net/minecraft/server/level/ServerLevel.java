// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a dimension of the server, which
// generates a chunk in the game's order.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState structureState;
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState randomState, ChunkGeneratorStructureState structureState) {
        super(dimension);
        this.server = server;
        this.generator = generator;
        this.randomState = randomState;
        this.structureState = structureState;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return this.structureState.getLevelSeed();
    }

    public GameRules getGameRules() {
        return this.server.getGameRules();
    }

    public RegistryAccess registryAccess() {
        return this.server.registryAccess();
    }

    public ChunkGeneratorStructureState getGeneratorState() {
        return this.structureState;
    }

    /** Structure starts only, or all four steps: structures, biomes, noise, decoration. */
    public ChunkAccess getChunk(int x, int z, boolean full) {
        // Each call builds a new chunk and keeps no cache, so asking twice for one position gives
        // two separate chunks, unlike the game, whose chunk source hands back the one loaded
        // chunk.
        ChunkAccess chunk = new ChunkAccess(new ChunkPos(x, z));
        this.generator.createStructures(registryAccess(), this.structureState, this.structureManager, chunk, null, dimension());
        if (full) {
            WorldGenRegion region = new WorldGenRegion(this);
            StructureManager regionStructures = new StructureManager(region);
            this.generator.createBiomes(this.randomState, null, regionStructures, chunk);
            this.generator.fillFromNoise(null, this.randomState, regionStructures, chunk);
            this.generator.applyBiomeDecoration(region, chunk, regionStructures);
        }
        return chunk;
    }
}
