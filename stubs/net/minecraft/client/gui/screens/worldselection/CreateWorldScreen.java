// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen: its World tab,
// with the world type in row 0 and two more options in rows 1 and 2.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen {
    private final WorldCreationUiState uiState = new WorldCreationUiState();
    private final GridLayoutTab worldTab = new WorldTab();

    public WorldCreationUiState getUiState() {
        return this.uiState;
    }

    public GridLayoutTab getWorldTab() {
        return this.worldTab;
    }

    class WorldTab extends GridLayoutTab {
        WorldTab() {
            super(Component.literal("World"));
            // World type switches between two values only, whereas the game cycles through its
            // world presets.
            addToggle(0, "World Type", "Default", "Debug Mode", debug -> CreateWorldScreen.this.uiState.setDebug(debug));
            // The structures and bonus chest toggles ignore their value here, while the game
            // stores both in the UI state.
            addToggle(1, "Generate Structures", "On", "Off", off -> { });
            addToggle(2, "Bonus Chest", "Off", "On", on -> { });
        }

        private void addToggle(int row, String caption, String first, String second, Consumer<Boolean> onChange) {
            this.layout.addChild(CycleButton.builder((Boolean on) -> Component.literal(on ? second : first), false)
                .withValues(List.of(false, true))
                .create(0, 0, 150, 20, Component.literal(caption), (button, on) -> onChange.accept(on)), row, 0, 1, 2);
        }
    }
}
