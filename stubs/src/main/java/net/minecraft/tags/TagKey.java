// Stand-in for net.minecraft.tags.TagKey: a tag's id within one registry; contents come from TagLoader.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** create(registryKey, id) */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the entry with this registry id is in the tag (as loaded by TagLoader). */
    public boolean contains(ResourceLocation id) {
        return id != null && TagLoader.values(this).contains(id);
    }

    @Override
    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
