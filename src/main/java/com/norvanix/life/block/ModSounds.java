/*
 * Registers one sound event under "life", whose registry name is the same string passed to
 * LifeMod.prefix to build its location. The sound exists only after register(IEventBus) attaches
 * SOUND_EVENTS to a bus.
 */
package com.norvanix.life.block;

import com.norvanix.life.LifeMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "life");

    public static final RegistryObject<SoundEvent> JELLY = SOUND_EVENTS.register("block.green_jelly.jelly",
        () -> SoundEvent.m_262824_(
            LifeMod.prefix("block.green_jelly.jelly")));

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
