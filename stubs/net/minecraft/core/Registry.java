// Stand-in for Minecraft's net.minecraft.core.Registry: values by key and id.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    T getValue(Identifier id);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
