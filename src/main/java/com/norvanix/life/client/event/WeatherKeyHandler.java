/*
 * Defines the weather key mapping in the life category, with K as its default key, and registers
 * it on the client mod event bus. WeatherKeyInput polls it, and WardenSwordTooltip shows its bound
 * key name.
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
 * 守卫之剑：切换天气能力按键注册（客户端 MOD 总线）。
 * 默认按键：K（GLFW_KEY_K = 75）
 * 如果与其他模组冲突，可在游戏内"按键设置"中自定义。
 */
@Mod.EventBusSubscriber(modid = "life", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WeatherKeyHandler {

    /**
     * Static and final, so every reader shares the one object passed to register. The tooltip
     * reads the key's name on each call, so it shows the current binding.
     */
    public static final KeyMapping WEATHER_KEY = new KeyMapping(
            "key.life.toggle_weather",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.life"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(WEATHER_KEY);
    }
}
