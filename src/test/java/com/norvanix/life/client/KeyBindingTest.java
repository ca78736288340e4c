package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.event.EnchantmentHandler;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.SoulPotItem;
import com.norvanix.life.network.HunterLootTogglePacket;
import com.norvanix.life.network.ModNetworking;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** Job 44: the H, numpad 8 and K key mappings and the messages their presses send (K: sword/WeatherKeyTest). */
class KeyBindingTest {
    private final Launcher game = TestGame.game();
    private final Minecraft mc = Minecraft.m_91087_();

    private List<String> press(int key) {
        int before = ModNetworking.CHANNEL.getDelivered().size();
        mc.keyPress(key);
        mc.keyRelease(key);
        List<String> all = ModNetworking.CHANNEL.getDelivered();
        return all.subList(before, all.size()).stream().map(s -> s.substring(s.indexOf(':') + 1)).toList();
    }

    @AfterEach
    void reset() {
        game.clientPlayer.m_150109_().m_6211_();
        ServerPlayer player = TestGame.player();
        // Switched back through the message, so the client learns the state too.
        if (EnchantmentHandler.isHunterLootEnabled(player)) ModNetworking.sendToServer(new HunterLootTogglePacket());
    }

    @Test
    void keysAreRegisteredAndEachPressSendsItsMessage() {
        ServerPlayer player = TestGame.player();
        assertEquals(List.of("key.life.toggle_hunter_loot=72", "key.life.toggle_soul_pot=328", "key.life.toggle_weather=75"),
                mc.f_91066_.keyMappings.stream().filter(k -> k.m_90860_().startsWith("key.life."))
                        .map(k -> k.m_90860_() + "=" + k.getKey().m_84873_()).sorted().toList());

        // H without an ancient bane weapon sends nothing; with one it toggles hunter loot on the server,
        // which sends the new state back.
        assertEquals(List.of(), press(GLFW.GLFW_KEY_H));
        ItemStack blade = new ItemStack(ModItems.PINK_SWORD.get());
        blade.m_41663_(ModEnchantments.ANCIENT_BANE.get(), 1);
        game.clientPlayer.m_150109_().f_35974_.set(3, blade);
        assertEquals(List.of("HunterLootTogglePacket->server", "HunterLootTogglePacket->client"), press(GLFW.GLFW_KEY_H));
        assertTrue(EnchantmentHandler.isHunterLootEnabled(player));

        // Numpad 8 switches the carried soul pots.
        ItemStack pot = new ItemStack(ModItems.SOUL_POT.get());
        player.m_150109_().f_35974_.set(0, pot);
        assertEquals(List.of("SoulPotTogglePacket->server"), press(GLFW.GLFW_KEY_KP_8));
        assertFalse(SoulPotItem.isActive(pot));
    }
}
