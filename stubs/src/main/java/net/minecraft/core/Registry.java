// Stand-in for net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** get(id): null when absent */
    T m_7745_(ResourceLocation id);

    /** keySet() */
    Set<ResourceLocation> m_6566_();

    /** getHolderOrThrow(key) */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** key(): the registry's own key */
    ResourceKey<? extends Registry<T>> m_123023_();
}
