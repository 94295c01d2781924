// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: known by its key only.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
