/*
 * Redirects two calls inside the noise chunk generator so that biome filling and the building of
 * the noise chunk both go through IsleWorldgen, together with the chunk's StructureManager. Each
 * handler takes the redirected call's receiver and arguments first, then captures the enclosing
 * method's own arguments. That is how the StructureManager reaches code that vanilla never passes
 * it to.
 */
package io.github.quamevan.theonlyisle.mixin;

import io.github.quamevan.theonlyisle.IsleWorldgen;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorMixin {
    /**
     * Fills the chunk's biomes through the island resolver.
     */
    @Redirect(
            method = "doCreateBiomes",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/chunk/ChunkAccess;fillBiomesFromNoise(Lnet/minecraft/world/level/biome/BiomeResolver;Lnet/minecraft/world/level/biome/Climate$Sampler;)V"
            )
    )
    private void theOnlyIsle$fillIslandBiomes(
            final ChunkAccess target,
            final BiomeResolver resolver,
            final Climate.Sampler sampler,
            final Blender blender,
            final RandomState randomState,
            final StructureManager structureManager,
            final ChunkAccess chunk
    ) {
        // Only the resolver is swapped; the receiver and the climate sampler pass through as they
        // came. The trailing blender, random state and chunk are captured from doCreateBiomes only
        // to match its parameter list, and structureManager is the one actually used.
        target.fillBiomesFromNoise(IsleWorldgen.wrapBiomeResolverForWorldgen(structureManager, resolver), sampler);
    }

    /**
     * Builds the noise chunk with the island context set, so that its router gets the island ocean.
     */
    @Redirect(
            method = "createNoiseChunk",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/levelgen/NoiseChunk;forChunk(Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/world/level/levelgen/RandomState;Lnet/minecraft/world/level/levelgen/DensityFunctions$BeardifierOrMarker;Lnet/minecraft/world/level/levelgen/NoiseGeneratorSettings;Lnet/minecraft/world/level/levelgen/Aquifer$FluidPicker;Lnet/minecraft/world/level/levelgen/blending/Blender;)Lnet/minecraft/world/level/levelgen/NoiseChunk;"
            )
    )
    private NoiseChunk theOnlyIsle$createIslandNoiseChunk(
            final ChunkAccess chunk,
            final RandomState randomState,
            final DensityFunctions.BeardifierOrMarker beardifier,
            final NoiseGeneratorSettings settings,
            final Aquifer.FluidPicker fluidPicker,
            final Blender blender,
            final ChunkAccess targetChunk,
            final StructureManager structureManager
    ) {
        // All six forChunk arguments go through unchanged. The NoiseChunk constructor is where
        // NoiseChunkMixin wraps the router, so the island context has to be in place while
        // IsleWorldgen builds the chunk, not set afterwards. targetChunk is captured only so that
        // structureManager, the last createNoiseChunk argument, can be reached.
        return IsleWorldgen.createNoiseChunkWithIslandOcean(structureManager, chunk, randomState, beardifier, settings, fluidPicker, blender);
    }
}
