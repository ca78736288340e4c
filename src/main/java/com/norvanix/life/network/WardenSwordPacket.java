package com.norvanix.life.network;

import com.norvanix.life.event.WardenSwordEvents;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty message for a tidal charge on air. The server repeats the sneak, water and held-sword
 * checks before charging.
 */
public class WardenSwordPacket {
    public static void encode(WardenSwordPacket msg, FriendlyByteBuf buf) {
    }

    public static WardenSwordPacket decode(FriendlyByteBuf buf) {
        return new WardenSwordPacket();
    }

    public static void handle(WardenSwordPacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player there is nothing to do.
        if (player == null) return;
        ctx.enqueueWork(() -> WardenSwordEvents.handleTidalChargeRequest(player));
        ctx.setPacketHandled(true);
    }
}
