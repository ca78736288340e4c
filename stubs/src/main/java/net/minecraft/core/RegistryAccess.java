// Stand-in for net.minecraft.core.RegistryAccess: the registries of a world by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** registryOrThrow(key) */
    <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key);

    /** Plain host implementation: the registries added here (e.g. damage types, biomes), else the built-in ones. */
    class Simple implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public Simple add(Registry<?> registry) {
            registries.put(registry.m_123023_(), registry);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> registry = registries.containsKey(key) ? registries.get(key) : BuiltInRegistries.REGISTRIES.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key);
            return (Registry<T>) registry;
        }
    }
}
