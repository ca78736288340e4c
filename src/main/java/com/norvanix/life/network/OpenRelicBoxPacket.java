/*
 * Opens the relic box screen for the sending player with the first held stack whose item is a
 * RelicBoxItem, checking m_21205_ before m_21206_.
 */
package com.norvanix.life.network;

import com.norvanix.life.item.RelicBoxItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class OpenRelicBoxPacket {
    /**
     * The message carries no data: encode writes nothing and decode just builds a fresh instance.
     */
    public static void encode(OpenRelicBoxPacket msg, FriendlyByteBuf buf) {

    }
    public static OpenRelicBoxPacket decode(FriendlyByteBuf buf) {
        return new OpenRelicBoxPacket();
    }
    public static void handle(OpenRelicBoxPacket msg, NetworkEvent.Context context) {
        ServerPlayer player = context.getSender();

        // A null sender ends handling with nothing opened.
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        ItemStack stack = player.m_21205_();
        // 如果主手不是盒子，尝试获取副手的
        if (!(stack.m_41720_() instanceof RelicBoxItem)) {
            stack = player.m_21206_();
        }
        // If neither hand holds a RelicBoxItem, the message is still marked handled and nothing
        // opens.
        if (stack.m_41720_() instanceof RelicBoxItem boxItem) {
            RelicBoxItem.openScreen(player, stack, boxItem);
        }
        context.setPacketHandled(true);
    }
}
