// Stand-in for Minecraft's net.minecraft.client.gui.components.tabs.GridLayoutTab.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.network.chat.Component;

public class GridLayoutTab {
    protected final GridLayout layout = new GridLayout();
    private final Component title;

    public GridLayoutTab(Component title) {
        this.title = title;
    }

    public Component getTabTitle() {
        return this.title;
    }

    public GridLayout getLayout() {
        return this.layout;
    }
}
