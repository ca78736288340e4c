// Stand-in for net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only lookups are declared, while Forge's interface also registers and lists entries.
 */
public interface IForgeRegistry<T> extends Iterable<T> {
    ResourceLocation getKey(T value);

    T getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Collection<T> getValues();

    ResourceKey<Registry<T>> getRegistryKey();
}
