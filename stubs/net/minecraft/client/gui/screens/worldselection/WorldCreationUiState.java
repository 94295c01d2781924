// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationUiState: the pending
// world's rules and world type, and the listeners told of every change.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.gamerules.GameRules;

public class WorldCreationUiState {
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    /**
     * Debug is a plain flag here, while the game derives it from the selected world type.
     */
    private boolean debug;

    public void addListener(Consumer<WorldCreationUiState> listener) {
        this.listeners.add(listener);
    }

    public void onChanged() {
        this.listeners.forEach(listener -> listener.accept(this));
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        onChanged();
    }
}
