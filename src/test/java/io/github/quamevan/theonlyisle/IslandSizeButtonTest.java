/*
 * Tests the Island Size cycle button on the create-world screen's world tab: its size and caption,
 * the preset order it cycles through, how it follows the pending game rules in both directions,
 * and that choosing a debug world disables it.
 */
package io.github.quamevan.theonlyisle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class IslandSizeButtonTest {
    private final CreateWorldScreen screen = new CreateWorldScreen();
    /**
     * The screen's own pending rules, which the button writes to and reads from.
     */
    private final GameRules rules = this.screen.getUiState().getGameRules();

    private GridLayout.Cell cellInRow(int row) {
        // Returns the first layout cell in the given row; orElseThrow fails the test if nothing
        // sits in that row.
        return this.screen.getWorldTab().getLayout().cells().stream().filter(cell -> cell.row() == row).findFirst().orElseThrow();
    }

    private CycleButton<?> buttonInRow(int row) {
        return (CycleButton<?>) cellInRow(row).child();
    }

    @Test
    void pressesCycleThePresetsIntoThePendingRules() {
        CycleButton<?> button = buttonInRow(3);
        // The button must be 310 wide and 20 high, and must span two grid columns.
        assertEquals(List.of(310, 20, 2), List.of(button.getWidth(), button.getHeight(), cellInRow(3).occupiedColumns()));
        assertEquals("Island Size: Off", button.getMessage().getString());
        // The button starts at Off, the last preset, so press 0 lands on the first label. The
        // fifth press wraps back to Off with 0 blocks.
        List<String> labels = List.of("Very Small Island", "Small Island", "Medium Island", "Large Island", "Off");
        List<Integer> blocks = List.of(512, 864, 2048, 4096, 0);
        for (int press = 0; press < labels.size(); press++) {
            button.onPress();
            assertEquals(blocks.get(press), this.rules.get(TheOnlyIsle.ISLAND_SIZE_BLOCKS));
            assertEquals("Island Size: " + labels.get(press), button.getMessage().getString());
            String tooltip = button.getTooltip().message().getString();
            // A tooltip that still starts with the mod's key prefix would mean the raw translation
            // key was shown.
            assertFalse(tooltip.startsWith("the_only_isle."), tooltip);
        }
    }

    @Test
    void followsRulesSetElsewhereAndShowsOffForValuesWithoutPreset() {
        CycleButton<?> button = buttonInRow(3);
        this.rules.set(TheOnlyIsle.ISLAND_SIZE_BLOCKS, 2048, null);
        this.screen.getUiState().onChanged();
        assertEquals("Island Size: Medium Island", button.getMessage().getString());
        // 1000 matches no preset, so the caption falls back to Off. Refreshing the button must not
        // write Off's 0 back into the rule.
        this.rules.set(TheOnlyIsle.ISLAND_SIZE_BLOCKS, 1000, null);
        this.screen.getUiState().onChanged();
        assertEquals("Island Size: Off", button.getMessage().getString());
        assertEquals(1000, this.rules.get(TheOnlyIsle.ISLAND_SIZE_BLOCKS));
    }

    @Test
    void debugWorldDisablesTheButton() {
        // One press of the row 0 button selects the debug world and must deactivate the size
        // button; the second press must restore it.
        buttonInRow(0).onPress();
        assertFalse(buttonInRow(3).active);
        buttonInRow(0).onPress();
        assertTrue(buttonInRow(3).active);
    }
}
