/*
 * Serves as the mod entry point and registers the integer game rule that holds the island size in
 * blocks. The rule is registered from a static field initializer, so it exists as soon as the
 * class loads. Initialization itself only logs once.
 */
package io.github.quamevan.theonlyisle;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TheOnlyIsle implements ModInitializer {
	public static final String MOD_ID = "the_only_isle";

	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The default of 0 reads as IslandSize.OFF, and values outside 0 to 60,000 are rejected.
	 */
	public static final GameRule<Integer> ISLAND_SIZE_BLOCKS = GameRuleBuilder.forInteger(0)
			.category(GameRuleCategory.MISC)
			.range(0, 60_000)
			.buildAndRegister(id("island_size_blocks"));

	@Override
	public void onInitialize() {
		LOGGER.info("The Only Isle loaded");
	}

	private static Identifier id(final String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
