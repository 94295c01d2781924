// Stand-in for Fabric API's net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder: builds a game rule with its
// default, category and range, and registers it under its id.
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

public final class GameRuleBuilder<T> {
    private final T defaultValue;
    private GameRuleCategory category;
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;

    private GameRuleBuilder(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static GameRuleBuilder<Integer> forInteger(int defaultValue) {
        return new GameRuleBuilder<>(defaultValue);
    }

    public GameRuleBuilder<T> category(GameRuleCategory category) {
        this.category = category;
        return this;
    }

    public GameRuleBuilder<T> range(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public GameRule<T> buildAndRegister(Identifier id) {
        return Registry.register(BuiltInRegistries.GAME_RULE, id, new GameRule<>(this.category, this.defaultValue, this.minValue, this.maxValue));
    }
}
