// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: text looked up in the loaded language.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        return this.translatable ? Language.getInstance().getOrDefault(this.text) : this.text;
    }
}
