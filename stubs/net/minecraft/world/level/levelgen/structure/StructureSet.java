// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
