/*
 * Lets the island mod veto three stages of vanilla chunk generation: feature decoration, the
 * per-chunk structure pass, and each single structure attempt, with every decision made by
 * IsleWorldgen. The structure pass is bracketed by a placement context that IsleWorldgen keeps for
 * the current thread. The HEAD hook opens it and the RETURN hook closes it, so the two must stay
 * paired. A pass cancelled at HEAD closes the context itself, because a cancelled call never
 * reaches the RETURN hook.
 */
package io.github.quamevan.theonlyisle.mixin;

import io.github.quamevan.theonlyisle.IsleWorldgen;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {
    /**
     * Chunks wholly in open ocean get no features.
     */
    @Inject(method = "applyBiomeDecoration", at = @At("HEAD"), cancellable = true)
    private void theOnlyIsle$skipOceanDecoration(
            final WorldGenLevel level,
            final ChunkAccess chunk,
            final StructureManager structureManager,
            final CallbackInfo ci
    ) {
        // getLevel() turns the generation region into the server level it belongs to. Cancelling
        // at HEAD skips the whole decoration pass, so the chunk's decorated flag is never set,
        // which the worldgen test expects for open ocean.
        if (IsleWorldgen.shouldSkipDecoration(level.getLevel(), chunk)) {
            ci.cancel();
        }
    }

    /**
     * Opens the structure context that stronghold placement reads on this thread, and stops all structure
     * starts in chunks off the island.
     */
    @Inject(method = "createStructures", at = @At("HEAD"), cancellable = true)
    private void theOnlyIsle$beginStructures(
            final RegistryAccess registryAccess,
            final ChunkGeneratorStructureState structureState,
            final StructureManager structureManager,
            final ChunkAccess chunk,
            final StructureTemplateManager templateManager,
            final ResourceKey<Level> level,
            final CallbackInfo ci
    ) {
        // Opened before the check, so that both the check and the rest of createStructures run
        // with the context in place.
        IsleWorldgen.beginStructurePlacementContext(structureManager);
        if (IsleWorldgen.shouldSkipStructureGeneration(structureManager, chunk.getPos())) {
            // Mixin's cancel returns from a point that the RETURN hook below does not target, so
            // without this call the thread would keep the context open into its next chunk.
            IsleWorldgen.endStructurePlacementContext();
            ci.cancel();
        }
    }

    @Inject(method = "createStructures", at = @At("RETURN"))
    private void theOnlyIsle$endStructures(
            final RegistryAccess registryAccess,
            final ChunkGeneratorStructureState structureState,
            final StructureManager structureManager,
            final ChunkAccess chunk,
            final StructureTemplateManager templateManager,
            final ResourceKey<Level> level,
            final CallbackInfo ci
    ) {
        // Closes the context that the HEAD hook opened, after vanilla has made the structure
        // starts for the chunk.
        IsleWorldgen.endStructurePlacementContext();
    }

    /**
     * Refuses ocean structures on the island.
     */
    @Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
    private void theOnlyIsle$refuseOceanStructureOnIsland(
            final StructureSet.StructureSelectionEntry entry,
            final StructureManager structureManager,
            final RegistryAccess registryAccess,
            final RandomState randomState,
            final StructureTemplateManager templateManager,
            final long seed,
            final ChunkAccess chunk,
            final ChunkPos chunkPos,
            final SectionPos sectionPos,
            final ResourceKey<Level> level,
            final CallbackInfoReturnable<Boolean> cir
    ) {
        if (IsleWorldgen.shouldSkipStructureStart(structureManager, entry.structure(), chunkPos)) {
            // setReturnValue also cancels, so vanilla never tries this structure here, and false
            // reports that no start was made for this entry in this chunk.
            cir.setReturnValue(false);
        }
    }
}
