/*
 * Registers three sound events in the mod namespace through one deferred register and builds a
 * block sound type from the jelly sound. register must be given the mod bus before any
 * RegistryObject here resolves.
 */
package com.norvanix.life;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod 自定义音效注册
 */
public class ModSounds {
    /**
     * Entries are created lazily. Calling get() on one before the sound registry has been filled
     * throws.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, LifeMod.MOD_ID);

    /**
     * The registry name and the sound location share the same path, life:jelly. JELLY_SOUND calls
     * JELLY.get() five times on each use, so it only works after registration.
     */
    public static final RegistryObject<SoundEvent> JELLY = SOUNDS.register("jelly",
            () -> SoundEvent.m_262824_(LifeMod.prefix("jelly")));

    /** 竹筒音效 */
    public static final RegistryObject<SoundEvent> BAMBOO_TUBE = SOUNDS.register("bamboo_tube",
            () -> SoundEvent.m_262824_(LifeMod.prefix("bamboo_tube")));

    /** duang 音效 */
    public static final RegistryObject<SoundEvent> DUANG = SOUNDS.register("duang",
            () -> SoundEvent.m_262824_(LifeMod.prefix("duang")));

    /** 果冻方块音效（破坏/行走/放置/敲击/摔落共用同一音效） */
    public static final Supplier<SoundType> JELLY_SOUND = () -> new SoundType(
            1.0F, 1.0F,
            JELLY.get(), JELLY.get(), JELLY.get(), JELLY.get(), JELLY.get()
    );

    /**
     * Called once from the LifeMod constructor with the mod event bus.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
