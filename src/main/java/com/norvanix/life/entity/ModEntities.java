/*
 * Declares the "life" entity types through a deferred register. register must be given the mod
 * event bus so that the builder supplier runs and PURPURITE_BLADE can resolve.
 */
package com.norvanix.life.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "life");

    /**
     * The builder sits inside a supplier, so the type is built only when the registry event fires,
     * not when this class loads.
     */
    public static final RegistryObject<EntityType<PurpuriteBladeEntity>> PURPURITE_BLADE =
            ENTITIES.register("purpurite_blade",
                    () -> EntityType.Builder.<PurpuriteBladeEntity>m_20704_(PurpuriteBladeEntity::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("purpurite_blade"));

    /**
     * Call this with the mod's own event bus during setup. Until then, PURPURITE_BLADE has no
     * value.
     */
    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }
}
