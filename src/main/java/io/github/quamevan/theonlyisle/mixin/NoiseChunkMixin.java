/*
 * Replaces the noise router that each NoiseChunk reads during construction with the router
 * returned by IsleWorldgen.wrapNoiseRouterForIslandOcean.
 */
package io.github.quamevan.theonlyisle.mixin;

import io.github.quamevan.theonlyisle.IsleWorldgen;

import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(NoiseChunk.class)
public abstract class NoiseChunkMixin {
    /**
     * Static, since the call may come before super() in the constructor.
     */
    @Redirect(
            method = "<init>",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/levelgen/RandomState;router()Lnet/minecraft/world/level/levelgen/NoiseRouter;"
            )
    )
    private static NoiseRouter theOnlyIsle$wrapRouter(final RandomState randomState) {
        // The vanilla router is still fetched and handed to the wrapper, which decides what the
        // chunk samples. This runs for every NoiseChunk built, not only those made through the
        // generator redirect.
        return IsleWorldgen.wrapNoiseRouterForIslandOcean(randomState.router());
    }
}
