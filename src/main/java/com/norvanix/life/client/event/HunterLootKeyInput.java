/*
 * Watches key input events for the hunter loot key and sends a HunterLootTogglePacket to the
 * server. The packet is sent only when a local player exists and holds an ANCIENT_BANE item in the
 * main hand, the off hand or one of the nine hotbar slots. The packet is built with no arguments.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.network.HunterLootTogglePacket;
import com.norvanix.life.network.ModNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 猎人战利品按键输入检测。
 * 监听猎人战利品按键按下事件，向服务端发送切换数据包。
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class HunterLootKeyInput {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Returns before anything else when m_90859_ reports false, so ordinary key events never
        // cause an inventory scan.
        if (!HunterLootKeyHandler.HUNTER_LOOT_KEY.m_90859_()) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // 只有主手、副手或快捷栏中有攻坚附魔物品时才能切换
        if (!hasAncientBaneWeapon(player)) return;

        // The server ignores the state the packet carries from here, so the client only asks for a
        // toggle and never picks on or off itself.
        ModNetworking.CHANNEL.sendToServer(new HunterLootTogglePacket());
    }

    /**
     * Checks the main hand, then the off hand, then indices 0 to 8 of f_35974_, and returns true
     * at the first stack with a positive ANCIENT_BANE level. No other inventory slots are
     * searched.
     */
    private static boolean hasAncientBaneWeapon(Player player) {
        if (hasEnchant(player.m_21205_())) return true;  // mainHand
        if (hasEnchant(player.m_21206_())) return true;  // offHand
        for (int i = 0; i < 9; i++) {
            if (hasEnchant(player.m_150109_().f_35974_.get(i))) return true;
        }
        return false;
    }

    private static boolean hasEnchant(ItemStack stack) {
        // A level of 0 means the enchantment is absent, so any level of 1 or more counts.
        return stack.getEnchantmentLevel(
                ModEnchantments.ANCIENT_BANE.get()) > 0;
    }
}
