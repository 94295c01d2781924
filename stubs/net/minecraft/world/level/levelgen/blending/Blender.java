// Stand-in for Minecraft's net.minecraft.world.level.levelgen.blending.Blender: no blending here.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
