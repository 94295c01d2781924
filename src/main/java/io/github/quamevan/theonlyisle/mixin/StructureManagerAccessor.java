/*
 * Exposes the private level field of StructureManager through a generated getter, giving access to
 * the LevelAccessor behind it.
 */
package io.github.quamevan.theonlyisle.mixin;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StructureManager.class)
public interface StructureManagerAccessor {
    @Accessor("level")
    LevelAccessor theOnlyIsle$getLevelAccessor();
}
