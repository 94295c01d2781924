// Stand-in for Minecraft's net.minecraft.world.level.gamerules.GameRules: a world's rule values.
package net.minecraft.world.level.gamerules;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private final Map<GameRule<?>, Object> values = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) this.values.getOrDefault(rule, rule.defaultValue());
    }

    /**
     * The server argument is ignored here; the game uses it to announce the change.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
        this.values.put(rule, value);
    }
}
