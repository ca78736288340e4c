/*
 * Adds translated tooltip lines to seven mod items, and only on the client. Each item block
 * matches the stack's item. If the required key test fails, the block adds a hold-key hint and
 * returns; otherwise it appends its numbered description keys. Every block except the pink sword's
 * accepts either of the two Screen key checks. The soul pot block also shows its stored spirit and
 * an off marker, read through SoulPotItem, before that test.
 */
package com.norvanix.life.event;

import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.SoulPotItem;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class TooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();
        // True when either m_96638_() or m_96639_() holds; every item block except the pink sword
        // reuses this.
        boolean detail = Screen.m_96638_() || Screen.m_96639_();

        // The early return after the hint means no later block runs for this stack, so the blocks
        // depend on each stack matching at most one item.
        if (stack.m_150930_(ModItems.HEAVY_SWORD.get())) {
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            tooltip.add(Component.m_237115_("tooltip.life.heavy_sword.1"));
            tooltip.add(Component.m_237115_("tooltip.life.heavy_sword.2"));
            tooltip.add(Component.m_237115_("tooltip.life.heavy_sword.3"));
        }

        if (stack.m_150930_(ModItems.WARDEN.get())) {
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            tooltip.add(Component.m_237115_("tooltip.life.warden.1"));
            tooltip.add(Component.m_237115_("tooltip.life.warden.2"));
            tooltip.add(Component.m_237115_("tooltip.life.warden.3"));
        }

        if (stack.m_150930_(ModItems.HONEY_SWORD.get())) {
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            tooltip.add(Component.m_237115_("tooltip.life.honey_sword.1"));
            tooltip.add(Component.m_237115_("tooltip.life.honey_sword.2"));
        }

        if (stack.m_150930_(ModItems.PINK_SWORD.get())) {
            // This block ignores detail and tests only m_96639_(), so it shows the hold_alt hint
            // instead of hold_shift and needs that single key to reveal its lines.
            if (!Screen.m_96639_()) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_alt"));
                return;
            }

            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.1"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.2"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.3"));
            tooltip.add(Component.m_237113_(""));
            // The materials heading and its six entries appear only in the expanded pink sword
            // tooltip.
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.materials"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat1"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat2"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat3"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat4"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat5"));
            tooltip.add(Component.m_237115_("tooltip.life.pink_sword.mat6"));
        }

        if (stack.m_150930_(ModItems.PURPURITE_GEM.get())) {
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            tooltip.add(Component.m_237115_("tooltip.life.purpurite_gem.1"));
            tooltip.add(Component.m_237115_("tooltip.life.purpurite_gem.2"));
            tooltip.add(Component.m_237115_("tooltip.life.purpurite_gem.3"));
        }

        if (stack.m_150930_(ModItems.RELIC_BOX.get())) {
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            tooltip.add(Component.m_237115_("tooltip.life.relic_box.1"));
            tooltip.add(Component.m_237115_("tooltip.life.relic_box.2"));
            tooltip.add(Component.m_237115_("tooltip.life.relic_box.3"));
        }

        if (stack.m_150930_(ModItems.SOUL_POT.get())) {
            // The spirit count is added before the detail check, so it appears in both the short
            // and the expanded tooltip.
            tooltip.add(Component.m_237110_("tooltip.life.soul_pot.spirit",
                    SoulPotItem.getSpirit(stack)));
            // Inactive pots get an off line; active pots add no status line at all.
            if (!SoulPotItem.isActive(stack)) {
                tooltip.add(Component.m_237115_("tooltip.life.soul_pot.off"));
            }
            if (!detail) {
                tooltip.add(Component.m_237115_("tooltip.life.hold_shift"));
                return;
            }
            // These two description lines appear only after the spirit and status lines.
            tooltip.add(Component.m_237115_("tooltip.life.soul_pot.1"));
            tooltip.add(Component.m_237115_("tooltip.life.soul_pot.2"));
        }
    }
}
