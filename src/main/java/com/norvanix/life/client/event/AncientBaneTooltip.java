/*
 * Adds one hint line to the tooltip of any item carrying the ANCIENT_BANE enchantment. It picks
 * the on or off translation key from a boolean stored in the local player's persistent data under
 * "life_hunter_loot_enabled". The key name inside the hint comes from
 * HunterLootKeyHandler.HUNTER_LOOT_KEY, so it follows the player's own binding.
 * setHunterLootEnabled hands a new state and the local player to EnchantmentHandler.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.event.EnchantmentHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 攻坚附魔 Tooltip 提示。
 * - 玩家未开启猎人战利品：显示 off_hint 提示
 * - 玩家已开启猎人战利品：显示 on_hint 提示
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class AncientBaneTooltip {

    /**
     * Runs for every item tooltip built on the client, so the enchantment level check comes first
     * and leaves all other items untouched.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // 只对带攻坚附魔的物品显示
        if (stack.getEnchantmentLevel(ModEnchantments.ANCIENT_BANE.get()) <= 0) return;

        // The key name is read before the player check because both hint variants take it as their
        // only format argument.
        String keyName = HunterLootKeyHandler.HUNTER_LOOT_KEY.m_90863_().getString();

        // 通过 persistent data 判断玩家是否开启了猎人战利品
        LocalPlayer lp = Minecraft.m_91087_().f_91074_;
        // When there is no local player, the flag counts as false and the off hint is shown.
        boolean isEnabled = lp != null
                && lp.getPersistentData().m_128471_("life_hunter_loot_enabled");

        if (isEnabled) {
            // 已开启猎人战利品
            event.getToolTip().add(Component.m_237110_(
                    "life.hunter_loot.on_hint", keyName));
        } else {
            // 未开启猎人战利品
            event.getToolTip().add(Component.m_237110_(
                    "life.hunter_loot.off_hint", keyName));
        }
    }

    /** 服务端通过 HunterLootTogglePacket 告知开关状态时，写入上面读取的 persistent data。 */
    public static void setHunterLootEnabled(boolean enabled) {
        // The local player passed here can be null, as the null check in onTooltip allows for;
        // EnchantmentHandler decides what happens then.
        EnchantmentHandler.setHunterLootEnabled(Minecraft.m_91087_().f_91074_, enabled);
    }
}
