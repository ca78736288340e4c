// Stand-in for net.minecraft.tags.BiomeTags: the biome tags the mod checks, with their vanilla contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Only two biome tags are declared here; vanilla's BiomeTags has many more.
 */
public class BiomeTags {
    public static final TagKey<Biome> IS_DEEP_OCEAN = create("is_deep_ocean", "deep_frozen_ocean",
            "deep_cold_ocean", "deep_ocean", "deep_lukewarm_ocean");
    public static final TagKey<Biome> IS_BEACH = create("is_beach", "beach", "snowy_beach");

    private static TagKey<Biome> create(String name, String... values) {
        return TagLoader.builtIn(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(name)), values);
    }
}
