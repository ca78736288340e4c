/*
 * Declares the hunter loot key mapping and registers it on the client mod event bus.
 * AncientBaneTooltip reads its bound key name, and HunterLootKeyInput polls it for presses.
 */
package com.norvanix.life.client.event;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 猎人战利品按键注册。
 * 默认按键：H（GLFW_KEY_H = 72）
 */
@Mod.EventBusSubscriber(modid = "life", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HunterLootKeyHandler {

    /**
     * One shared static instance: the tooltip and input classes read this exact object, so it must
     * be the one passed to register. IN_GAME limits it to play without an open screen.
     */
    public static final KeyMapping HUNTER_LOOT_KEY = new KeyMapping(
            "key.life.toggle_hunter_loot",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,                // 默认 H 键，可在游戏内“按键设置”中自定义
            "key.categories.life"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(HUNTER_LOOT_KEY);
    }
}
