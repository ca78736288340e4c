package com.norvanix.life.network;

import com.norvanix.life.event.WeatherHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty message from the weather key. The cooldown and the offhand trim template are checked on
 * the server.
 */
public class WeatherTogglePacket {
    public static void encode(WeatherTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static WeatherTogglePacket decode(FriendlyByteBuf buf) {
        return new WeatherTogglePacket();
    }

    public static void handle(WeatherTogglePacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player there is nothing to do.
        if (player == null) return;
        ctx.enqueueWork(() -> WeatherHandler.toggleWeather(player));
        ctx.setPacketHandled(true);
    }
}
