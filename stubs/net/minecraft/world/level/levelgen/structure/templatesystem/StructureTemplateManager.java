// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Holds and loads no templates, unlike the game's manager.
 */
public class StructureTemplateManager {
}
