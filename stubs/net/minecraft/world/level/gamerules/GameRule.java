// Stand-in for Minecraft's net.minecraft.world.level.gamerules.GameRule: a rule's category, default and range.
package net.minecraft.world.level.gamerules;

public final class GameRule<T> {
    private final GameRuleCategory category;
    private final T defaultValue;
    private final int minValue;
    private final int maxValue;

    public GameRule(GameRuleCategory category, T defaultValue, int minValue, int maxValue) {
        this.category = category;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public GameRuleCategory category() {
        return this.category;
    }

    public T defaultValue() {
        return this.defaultValue;
    }

    public int minValue() {
        return this.minValue;
    }

    public int maxValue() {
        return this.maxValue;
    }
}
