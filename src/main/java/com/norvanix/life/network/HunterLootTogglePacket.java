package com.norvanix.life.network;

import com.norvanix.life.event.EnchantmentHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty message. Each send flips the sender's hunter loot setting, so two sends restore the
 * original state.
 */
public class HunterLootTogglePacket {
    public static void encode(HunterLootTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static HunterLootTogglePacket decode(FriendlyByteBuf buf) {
        return new HunterLootTogglePacket();
    }

    public static void handle(HunterLootTogglePacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player there is nothing to toggle.
        if (player == null) return;
        ctx.enqueueWork(() -> {
            boolean current = EnchantmentHandler.isHunterLootEnabled(player);
            boolean newState = !current;
            EnchantmentHandler.setHunterLootEnabled(player, newState);
            // The feedback names the new state.
            player.m_5661_(Component.m_237115_(newState ? "life.hunter_loot.enabled" : "life.hunter_loot.disabled"), true);
        });
        ctx.setPacketHandled(true);
    }
}
