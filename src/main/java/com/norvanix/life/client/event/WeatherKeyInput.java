/*
 * Turns a press of the weather key into a WeatherTogglePacket for the server. The packet is sent
 * only after confirming that a local player exists and holds a WardenSwordItem in either hand or
 * in one of the nine hotbar slots. The checks run cheapest first: key state, then player, then the
 * item scan.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.item.sword.WardenSwordItem;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.WeatherTogglePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 守卫之剑：天气按键按下后向服务端发送天气切换数据包。
 * 仅当主手、副手或快捷栏中有守卫之剑时发送。
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class WeatherKeyInput {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!WeatherKeyHandler.WEATHER_KEY.m_90859_()) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // 只有持有守卫之剑的玩家才能使用该按键
        if (!hasWardenSword(player)) return;

        ModNetworking.CHANNEL.sendToServer(new WeatherTogglePacket());
    }

    /**
     * Matches by item class, so subclasses of WardenSwordItem count too. It returns at the first
     * match, checking the main hand, the off hand, then hotbar indices 0 to 8, and it ignores all
     * other slots.
     */
    private static boolean hasWardenSword(Player player) {
        // 主手
        if (player.m_21205_().m_41720_() instanceof WardenSwordItem) return true;
        // 副手
        if (player.m_21206_().m_41720_() instanceof WardenSwordItem) return true;
        // 背包（快捷栏 0~8）
        for (int i = 0; i < 9; i++) {
            if (player.m_150109_().f_35974_.get(i).m_41720_() instanceof WardenSwordItem) return true;
        }
        return false;
    }
}
