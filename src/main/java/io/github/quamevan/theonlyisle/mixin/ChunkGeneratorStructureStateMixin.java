/*
 * Intercepts the lookup of concentric-ring structure positions so the world generation helper can
 * supply its own chunk positions, computed from the placement and the level seed. When the helper
 * returns a list, that list replaces the vanilla result.
 */
package io.github.quamevan.theonlyisle.mixin;

import io.github.quamevan.theonlyisle.IsleWorldgen;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGeneratorStructureState.class)
public abstract class ChunkGeneratorStructureStateMixin {
    /**
     * Shadows the target's own seed getter, so the helper receives the same seed that vanilla
     * placement would use.
     */
    @Shadow
    public abstract long getLevelSeed();

    /**
     * The injection runs at HEAD and is cancellable, so setting a return value skips the vanilla
     * ring computation entirely.
     */
    @Inject(
            method = "getRingPositionsFor",
            at = @At("HEAD"),
            cancellable = true
    )
    private void theOnlyIsle$placeStrongholdsUnderIsland(
            final ConcentricRingsStructurePlacement placement,
            final CallbackInfoReturnable<List<ChunkPos>> cir
    ) {
        // A null result leaves the vanilla ring placement in effect
        final List<ChunkPos> positions = IsleWorldgen.islandStrongholdPositionsFor(placement, this.getLevelSeed());
        if (positions != null) {
            cir.setReturnValue(positions);
        }
    }
}
