// Stand-in for Minecraft's net.minecraft.core.Holder: a registered value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags;

        /**
         * Tags are fixed when the holder is made; in the game they are bound later, and reading
         * them before that throws.
         */
        public Reference(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
            this.key = key;
            this.value = value;
            this.tags = tags;
        }

        public ResourceKey<T> key() {
            return this.key;
        }

        @Override
        public T value() {
            return this.value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return this.tags.contains(tag);
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return this.key.equals(key);
        }
    }
}
