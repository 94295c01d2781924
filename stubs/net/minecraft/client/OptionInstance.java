// Stand-in for Minecraft's net.minecraft.client.OptionInstance: its tooltip supplier only.
package net.minecraft.client;

import net.minecraft.client.gui.components.Tooltip;

public final class OptionInstance {
    private OptionInstance() {
    }

    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }
}
