/*
 * For WardenSwordItem stacks, adds a hint that names the weather key. While a cooldown is running,
 * it also adds the whole seconds left, computed from the world's game time and the
 * "weather_cooldown_end" value in the stack tag.
 */
package com.norvanix.life.client.event;

import com.norvanix.life.item.sword.WardenSwordItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 守卫之剑 Tooltip，显示快捷键提示和剩余冷却时间。
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class WardenSwordTooltip {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!(event.getItemStack().m_41720_() instanceof WardenSwordItem)) return;
        // 读按键名，随玩家自定义键位同步更新
        String keyName = WeatherKeyHandler.WEATHER_KEY.m_90863_().getString();
        event.getToolTip().add(Component.m_237110_("life.weather.hint", keyName));

        // 剩余冷却秒数
        ItemStack stack = event.getItemStack();
        // A stack without a tag stores no cooldown end, so only the hint is shown.
        if (!stack.m_41782_()) return;
        long cdEnd = stack.m_41783_().m_128454_("weather_cooldown_end");
        // An end value of 0 or below is treated as no cooldown.
        if (cdEnd <= 0) return;
        long now = event.getEntity().m_9236_().m_46467_();
        if (now >= cdEnd) return;
        // Rounds up to whole seconds at 20 ticks per second. With 45 ticks left, 45/20 = 2 plus 1
        // gives 3. With exactly 40 ticks it also gives 3, and with 1 tick it gives 1.
        int secLeft = (int) ((cdEnd - now) / 20) + 1;
        event.getToolTip().add(Component.m_237110_("life.weather.cooldown_tooltip", secLeft));
    }
}
