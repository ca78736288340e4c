package com.norvanix.life.network;

import com.norvanix.life.event.SoulPotHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty message from the soul pot key. Every carried pot is switched together; with none carried
 * nothing happens.
 */
public class SoulPotTogglePacket {
    public static void encode(SoulPotTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static SoulPotTogglePacket decode(FriendlyByteBuf buf) {
        return new SoulPotTogglePacket();
    }

    public static void handle(SoulPotTogglePacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player there is nothing to do.
        if (player == null) return;
        ctx.enqueueWork(() -> SoulPotHandler.toggleCarriedPots(player));
        ctx.setPacketHandled(true);
    }
}
