/*
 * Adds an island-size cycle button to the world tab of the create-world screen. The button stays
 * in two-way sync with the island-size game rule held in the screen's world creation state.
 * Pressing it writes the chosen preset's block count into the rules and notifies listeners. The
 * listener registered here then reads the rule back, so rule changes made through the same state
 * also update the button.
 */
package io.github.quamevan.theonlyisle.mixin.client;

import io.github.quamevan.theonlyisle.IslandSize;
import io.github.quamevan.theonlyisle.TheOnlyIsle;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.CreateWorldScreen$WorldTab")
public abstract class CreateWorldScreenWorldTabMixin extends GridLayoutTab {
    // Synthetic outer-instance field of the inner WorldTab class
    @Shadow
    @Final
    private CreateWorldScreen this$0;

    /**
     * This constructor exists only to satisfy GridLayoutTab's constructor so the mixin class
     * compiles.
     */
    private CreateWorldScreenWorldTabMixin(final Component title) {
        super(title);
    }

    /**
     * Runs after the vanilla constructor, so the tab's layout is already built before the button
     * is added to it.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void theOnlyIsle$addIslandSizeControl(final CreateWorldScreen screen, final CallbackInfo ci) {
        final WorldCreationUiState uiState = this.this$0.getUiState();
        // A rule value that matches no preset shows as OFF, but the stored number stays unchanged
        // until the player cycles the button.
        final IslandSize currentSize = IslandSize.fromBlocks(uiState.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS));
        final CycleButton<IslandSize> sizeButton = CycleButton.builder(IslandSize::label, currentSize)
                .withValues(IslandSize.VALUES)
                .withTooltip(islandSize -> Tooltip.create(islandSize.tooltip()))
                .create(
                        0,
                        0,
                        310,
                        20,
                        Component.translatable("the_only_isle.island_size"),
                        (button, islandSize) -> {
                            uiState.getGameRules().set(TheOnlyIsle.ISLAND_SIZE_BLOCKS, islandSize.blocks(), null);
                            uiState.onChanged();
                        }
                );

        // Places the button at grid row 3, column 0, spanning two columns to fit its 310-pixel
        // width.
        this.layout.addChild(sizeButton, 3, 0, 1, 2);
        uiState.addListener(state -> {
            sizeButton.setValue(IslandSize.fromBlocks(state.getGameRules().get(TheOnlyIsle.ISLAND_SIZE_BLOCKS)));
            sizeButton.active = !state.isDebug();
        });
    }
}
