// Stand-in for Minecraft's net.minecraft.client.gui.layouts.LayoutElement.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
}
