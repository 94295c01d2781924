/*
 * Lists the island-size presets offered when creating a world, each pairing a translation key
 * suffix with a block count. The block count is the value that gets stored, and fromBlocks maps a
 * stored count back to its preset.
 */
package io.github.quamevan.theonlyisle;

import java.util.List;

import net.minecraft.network.chat.Component;

public enum IslandSize {
    OFF("off", 0),
    VERY_SMALL_ISLAND("very_small_island", 512),
    SMALL_ISLAND("small_island", 864),
    MEDIUM_ISLAND("medium_island", 2048),
    LARGE_ISLAND("large_island", 4096);

    public static final List<IslandSize> VALUES = List.of(IslandSize.values());

    private final String id;
    private final int blocks;

    IslandSize(final String id, final int blocks) {
        this.id = id;
        this.blocks = blocks;
    }

    public int blocks() {
        return this.blocks;
    }

    public Component label() {
        return Component.translatable("the_only_isle.island_size." + this.id);
    }

    public Component tooltip() {
        return Component.translatable("the_only_isle.island_size." + this.id + ".tooltip");
    }

    /**
     * Any count that matches no preset, such as 1000, falls back to OFF instead of failing.
     */
    public static IslandSize fromBlocks(final int blocks) {
        for (final IslandSize size : IslandSize.values()) {
            if (size.blocks == blocks) return size;
        }
        return OFF;
    }
}
