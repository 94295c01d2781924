// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Aquifer: no aquifers here.
package net.minecraft.world.level.levelgen;

public interface Aquifer {
    interface FluidPicker {
    }
}
