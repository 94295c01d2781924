// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: the vanilla call sites that the
// mod's mixins hook, with plain bodies.
package net.minecraft.world.level.chunk;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public abstract CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender, StructureManager structureManager, ChunkAccess chunk);

    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);

    /**
     * The game places the chunk's biome features here; this stub only sets the flag.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        chunk.decorated = true;
    }

    public void createStructures(
        RegistryAccess registryAccess,
        ChunkGeneratorStructureState structureState,
        StructureManager structureManager,
        ChunkAccess chunk,
        StructureTemplateManager templateManager,
        ResourceKey<Level> level
    ) {
        ChunkPos pos = chunk.getPos();
        SectionPos section = SectionPos.bottomOf(chunk);
        for (StructureSet set : structureState.possibleStructureSets()) {
            if (set.placement().isStructureChunk(structureState, pos.x(), pos.z())) {
                for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                    if (tryGenerateStructure(entry, structureManager, registryAccess, structureState.randomState(), templateManager, structureState.getLevelSeed(), chunk, pos, section, level)) {
                        break;
                    }
                }
            }
        }
        chunk.structuresSearched = true;
    }

    private boolean tryGenerateStructure(
        StructureSet.StructureSelectionEntry entry,
        StructureManager structureManager,
        RegistryAccess registryAccess,
        RandomState randomState,
        StructureTemplateManager templateManager,
        long seed,
        ChunkAccess chunk,
        ChunkPos chunkPos,
        SectionPos sectionPos,
        ResourceKey<Level> level
    ) {
        // Always records the structure and succeeds, so each matching set keeps its first entry;
        // the game checks whether the structure fits the chunk and picks entries by weight.
        chunk.starts.add(entry.structure());
        return true;
    }
}
