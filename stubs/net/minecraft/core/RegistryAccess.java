// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries of a server.
package net.minecraft.core;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    record ImmutableRegistryAccess(List<Registry<?>> registries) implements RegistryAccess {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            // A missing registry throws NoSuchElementException here, while the game throws
            // IllegalStateException.
            return (Registry<E>) this.registries.stream().filter(registry -> registry.key().equals(key)).findFirst().orElseThrow();
        }
    }
}
