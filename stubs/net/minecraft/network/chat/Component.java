// Stand-in for Minecraft's net.minecraft.network.chat.Component: literal or translated text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }
}
