/*
 * Sends an OpenRelicBoxPacket to the server when the player left-clicks empty air while holding a
 * RelicBoxItem and no screen is open. The packet is built with no arguments, so the click sends no
 * stack data with it.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.item.RelicBoxItem;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.OpenRelicBoxPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dist.CLIENT limits this subscriber to the client, which it needs because it reads Minecraft
 * state.
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class RelicBoxClientEvents {

    /**
     * 当玩家在空气中左键且手中拿着遗物箱时，发送打开遗物箱的网络包。
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // 如果有打开的屏幕（如背包/聊天），跳过
        if (minecraft.f_91080_ != null) return;
        ItemStack held = event.getItemStack();
        // Only the item type is tested, so the stack's count and tag do not matter.
        if (held.m_41720_() instanceof RelicBoxItem) {
            ModNetworking.CHANNEL.sendToServer(new OpenRelicBoxPacket());
        }
    }
}
