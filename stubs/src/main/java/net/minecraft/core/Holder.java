// Stand-in for net.minecraft.core.Holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value() */
    T m_203334_();

    /** is(tag): only a registered entry (a Reference) can be in a tag. */
    default boolean is(TagKey<T> tag) { return false; }

    /** is(id): only a registered entry (a Reference) has an id. */
    default boolean m_203373_(ResourceLocation id) { return false; }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        /** key() */
        public ResourceKey<T> m_205785_() { return key; }

        /** is(ResourceKey) */
        public boolean m_203565_(ResourceKey<T> other) { return key.equals(other); }

        @Override
        public boolean m_203373_(ResourceLocation id) { return key.m_135782_().equals(id); }

        @Override
        public boolean is(TagKey<T> tag) {
            return tag.registry().m_135782_().equals(key.registry()) && tag.contains(key.m_135782_());
        }
    }
}
