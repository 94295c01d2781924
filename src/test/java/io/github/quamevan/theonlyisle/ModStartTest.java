/*
 * Checks that the loader found only this mod and ran its entrypoint, which registered the island
 * size rule with default 0, category MISC and range 0 to 60000.
 */
package io.github.quamevan.theonlyisle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void loaderStartsTheModWhichRegistersItsRule() {
        // MOD_IDS gets one id for each fabric.mod.json found on the class path.
        assertEquals(List.of(TheOnlyIsle.MOD_ID), FabricLoaderImpl.MOD_IDS);
        // Looked up by id, as /gamerule does: the loader's entrypoint call registered it.
        GameRule<?> rule = BuiltInRegistries.GAME_RULE.getValue(Identifier.parse("the_only_isle:island_size_blocks"));
        assertEquals(0, rule.defaultValue());
        assertEquals(GameRuleCategory.MISC, rule.category());
        assertEquals(List.of(0, 60_000), List.of(rule.minValue(), rule.maxValue()));
    }
}
