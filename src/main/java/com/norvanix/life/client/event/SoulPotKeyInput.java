/*
 * Sends a SoulPotTogglePacket to the server each time the soul pot key fires while a local player
 * exists. Unlike the hunter loot and weather keys, no held item is checked here.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.SoulPotTogglePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 噬魂罐按键输入检测。
 * 监听噬魂罐按键按下事件，向服务端发送切换数据包。
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class SoulPotKeyInput {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!SoulPotKeyHandler.SOUL_POT_KEY.m_90859_()) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A press with no local player is dropped and sends nothing.
        if (player == null) return;

        // 发送切换数据包
        ModNetworking.CHANNEL.sendToServer(new SoulPotTogglePacket());
    }
}
