// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: a plain writable registry.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SafeVarargs
    public final Holder.Reference<T> register(ResourceKey<T> key, T value, TagKey<T>... tags) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value, Set.of(tags));
        // Registering a key a second time replaces the earlier entry here, while the game's
        // registry throws on a duplicate key and refuses new entries once frozen.
        this.byId.put(key.identifier(), holder);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(this.byId.get(key.identifier()));
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = this.byId.get(id);
        return holder == null ? null : holder.value();
    }
}
