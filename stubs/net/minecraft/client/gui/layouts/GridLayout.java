// Stand-in for Minecraft's net.minecraft.client.gui.layouts.GridLayout: children with their cells.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records children; the game's layout also positions them.
 */
public class GridLayout implements LayoutElement {
    private final List<Cell> cells = new ArrayList<>();

    public <T extends LayoutElement> T addChild(T child, int row, int column, int occupiedRows, int occupiedColumns) {
        this.cells.add(new Cell(child, row, column, occupiedRows, occupiedColumns));
        return child;
    }

    public List<Cell> cells() {
        return this.cells;
    }

    public record Cell(LayoutElement child, int row, int column, int occupiedRows, int occupiedColumns) {
    }
}
