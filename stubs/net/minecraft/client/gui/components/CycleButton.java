// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton: a button that steps through
// values, captioned "caption: value".
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public class CycleButton<T> implements LayoutElement {
    public boolean active = true;

    private final int width;
    private final int height;
    private final Component caption;
    private final Builder<T> builder;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int width, int height, Component caption, Builder<T> builder, OnValueChange<T> onValueChange) {
        this.width = width;
        this.height = height;
        this.caption = caption;
        this.builder = builder;
        this.onValueChange = onValueChange;
        this.value = builder.initialValue;
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier, T initialValue) {
        return new Builder<>(valueStringifier, initialValue);
    }

    public void onPress() {
        List<T> values = this.builder.values;
        // Always steps forward here, while Minecraft's button steps back when Shift is held. An
        // empty value list makes the modulo throw ArithmeticException, whereas Minecraft's builder
        // refuses to create a button without values.
        setValue(values.get((values.indexOf(this.value) + 1) % values.size()));
        this.onValueChange.onValueChange(this, this.value);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public Component getMessage() {
        return Component.literal(this.caption.getString() + ": " + this.builder.valueStringifier.apply(this.value).getString());
    }

    public Tooltip getTooltip() {
        return this.builder.tooltipSupplier.apply(this.value);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private final T initialValue;
        private List<T> values = List.of();
        private OptionInstance.TooltipSupplier<T> tooltipSupplier = value -> null;

        Builder(Function<T, Component> valueStringifier, T initialValue) {
            this.valueStringifier = valueStringifier;
            this.initialValue = initialValue;
        }

        public Builder<T> withValues(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> withTooltip(OptionInstance.TooltipSupplier<T> tooltipSupplier) {
            this.tooltipSupplier = tooltipSupplier;
            return this;
        }

        /**
         * x and y are ignored, so the button has no position, unlike Minecraft's, which is placed
         * there.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(width, height, caption, this, onValueChange);
        }
    }
}
