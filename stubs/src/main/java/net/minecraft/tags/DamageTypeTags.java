// Stand-in for net.minecraft.tags.DamageTypeTags: the damage type tags the mod checks, with their
// vanilla contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /** IS_FALL */
    public static final TagKey<DamageType> f_268549_ = create("is_fall", "fall", "stalagmite");
    /** IS_PROJECTILE */
    public static final TagKey<DamageType> f_268524_ = create("is_projectile", "arrow", "trident",
            "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown");
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = create("is_fire", "in_fire", "on_fire", "lava",
            "hot_floor", "unattributed_fireball", "fireball");
    /** IS_LIGHTNING */
    public static final TagKey<DamageType> f_268725_ = create("is_lightning", "lightning_bolt");

    /**
     * Seeds fixed contents when the class loads, whereas vanilla tag keys hold none and data packs
     * fill their tags.
     */
    private static TagKey<DamageType> create(String name, String... values) {
        return TagLoader.builtIn(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name)), values);
    }
}
