/*
 * Creates the soul pot key mapping in the life category, with keypad 8 as its default key, and
 * registers it on the client mod event bus. SoulPotKeyInput polls this same static instance for
 * presses.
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
 * 噬魂罐按键注册。
 * 默认按键：小键盘 8（GLFW_KEY_KP_8 = 328）
 * 如果与其他模组冲突，可在游戏内“按键设置”中自定义。
 */
@Mod.EventBusSubscriber(modid = "life", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SoulPotKeyHandler {

    /**
     * Players can rebind this entry in the controls screen, so other code should read the mapping
     * itself rather than assume keypad 8.
     */
    public static final KeyMapping SOUL_POT_KEY = new KeyMapping(
            "key.life.toggle_soul_pot",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_8,             // 默认小键盘 8 键，可在游戏内“按键设置”中自定义
            "key.categories.life"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SOUL_POT_KEY);
    }
}
