// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: structure access bound to a level.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }
}
