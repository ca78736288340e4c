package com.norvanix.life.network;

import com.norvanix.life.item.PurpuriteGemItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty message for a left click on air with the gem. The server throws the blade only if the
 * main hand still holds a gem.
 */
public class PurpuriteBladePacket {
    public static void encode(PurpuriteBladePacket msg, FriendlyByteBuf buf) {
    }

    public static PurpuriteBladePacket decode(FriendlyByteBuf buf) {
        return new PurpuriteBladePacket();
    }

    public static void handle(PurpuriteBladePacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player there is nothing to do.
        if (player == null) return;
        ctx.enqueueWork(() -> PurpuriteGemItem.throwBlade(player));
        ctx.setPacketHandled(true);
    }
}
