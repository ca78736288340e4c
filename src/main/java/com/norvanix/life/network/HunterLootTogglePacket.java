package com.norvanix.life.network;

import com.norvanix.life.client.event.AncientBaneTooltip;
import com.norvanix.life.event.EnchantmentHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * From the client, each send flips the sender's hunter loot setting (the state it carries is
 * ignored), so two sends restore the original state. The server sends it back with the state it
 * holds, after a toggle and on login, and the client keeps that state for the tooltip.
 */
public class HunterLootTogglePacket {
    private final boolean enabled;

    public HunterLootTogglePacket() {
        this(false);
    }

    public HunterLootTogglePacket(boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(HunterLootTogglePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
    }

    public static HunterLootTogglePacket decode(FriendlyByteBuf buf) {
        return new HunterLootTogglePacket(buf.readBoolean());
    }

    public static void handle(HunterLootTogglePacket msg, NetworkEvent.Context ctx) {
        ServerPlayer player = ctx.getSender();
        // Without a sending player the message comes from the server: the client keeps its state.
        if (player == null) {
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> AncientBaneTooltip.setHunterLootEnabled(msg.enabled)));
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            boolean current = EnchantmentHandler.isHunterLootEnabled(player);
            boolean newState = !current;
            EnchantmentHandler.setHunterLootEnabled(player, newState);
            ModNetworking.sendTo(player, new HunterLootTogglePacket(newState));
            // The feedback names the new state.
            player.m_5661_(Component.m_237115_(newState ? "life.hunter_loot.enabled" : "life.hunter_loot.disabled"), true);
        });
        ctx.setPacketHandled(true);
    }
}
