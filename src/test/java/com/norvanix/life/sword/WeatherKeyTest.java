/*
 * Tests the K weather key with a warden sword in inventory slot 3. A key press on the client makes
 * the server start rain, or thunder with a lightning bolt when tide trim templates are in the
 * offhand. Each test moves game time to a new value 20,000 ticks past the last test's, and
 * tearDown restores the real time and weather. Cooldown ends are stored on the sword and shown in
 * its tooltip and in chat.
 */
package com.norvanix.life.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** Job 10: the weather key (K) with a warden sword brings rain, or thunder with the tide trim. */
class WeatherKeyTest {
    /** Game time for each test, far past the last use: the handler keeps its cooldowns in memory. */
    private static long clock = 10_000_000;

    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private final LocalPlayer client = game.clientPlayer;
    private ServerPlayer player;
    /**
     * time, raining and thundering hold the level's state from before the test.
     */
    private long time;
    private boolean raining;
    private boolean thundering;

    @BeforeEach
    void setUp() {
        time = level.m_46467_();
        raining = level.m_46471_();
        thundering = level.m_46470_();
        // 20,000 ticks per test is more than the 9600-tick cooldown, so one test's use never
        // blocks the next.
        clock += 20_000;
        level.setGameTime(clock);
        level.setWeather(false, false);
        player = TestGame.player();
        player.m_6034_(2300.5, 64, 0.5);
        player.m_150109_().m_6836_(3, new ItemStack(ModItems.WARDEN.get()));
        // The client player also needs a sword, since pressing K with none on the client does
        // nothing.
        client.m_150109_().m_6836_(3, new ItemStack(ModItems.WARDEN.get()));
    }

    @AfterEach
    void tearDown() {
        // Lightning from the thunder test is removed so it cannot strike later tests.
        level.m_8583_().stream().filter(e -> e instanceof LightningBolt).forEach(e -> e.m_146870_());
        client.m_150109_().m_6211_();
        level.setWeather(raining, thundering);
        level.setGameTime(time);
        TestGame.player();
    }

    private static void pressK() {
        // Each press is followed by a release so the key is not left held for the next press.
        Minecraft.m_91087_().keyPress(GLFW.GLFW_KEY_K);
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_K);
    }

    private static List<String> keys(List<Component> lines) {
        return lines.stream().map(c -> ((MutableComponent) c).key()).toList();
    }

    private static String lastKey(Player p) {
        // This assumes the newest message is a MutableComponent.
        return keys(p.messages).get(p.messages.size() - 1);
    }

    @Test
    void keyWithWardenSwordBringsRainAndTheSwordShowsTheCooldown() {
        pressK();

        assertTrue(level.m_46471_());
        assertFalse(level.m_46470_());
        assertEquals("life.weather.rain_broadcast", lastKey(player));
        assertEquals(20.0F, player.m_21223_());
        ItemStack sword = player.m_150109_().m_8020_(3);
        // The cooldown end is the use time plus 9600 ticks, stored on the sword.
        assertEquals(clock + 9600, sword.m_41783_().m_128454_("weather_cooldown_end"));

        // the synced sword's tooltip on the client: the key hint and the seconds left, rounded up
        level.setGameTime(clock + 9600 - 41);
        List<Component> lines = sword.m_41777_().m_41651_(client, TooltipFlag.f_256752_);
        assertTrue(keys(lines).contains("life.weather.hint"));
        assertEquals("Weather cooldown: 3 s", lines.get(keys(lines).indexOf("life.weather.cooldown_tooltip")).getString());
    }

    @Test
    void tideTrimInTheOffhandBringsThunderAtACost() {
        // Two templates go in the offhand, and one is used.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE, 2));

        pressK();

        assertTrue(level.m_46470_());
        assertEquals(1, player.m_21206_().m_41613_());
        assertEquals(17.0F, player.m_21223_(), 1e-3); // 15% of max health
        // Exactly one lightning bolt lands within 1 block of the player.
        assertEquals(1, level.m_6443_(LightningBolt.class, player.m_20191_().m_82400_(1), e -> true).size());
        assertEquals("life.weather.thunder_broadcast", lastKey(player));
    }

    @Test
    void keyNeedsASwordAndWaitsOutTheCooldown() {
        client.m_150109_().m_6211_();
        pressK();
        assertFalse(level.m_46471_());

        client.m_150109_().m_6836_(3, new ItemStack(ModItems.WARDEN.get()));
        pressK();
        // Rain from the second press is cleared, and time is set 1205 ticks (60.25 s) before the
        // end, which chat shows as 60 s left.
        level.setWeather(false, false);
        level.setGameTime(clock + 9600 - 1205);
        pressK();
        assertFalse(level.m_46471_());
        assertEquals("Weather call on cooldown: 60 s left", player.messages.get(player.messages.size() - 1).getString());

        // At exactly the stored end tick the key works again.
        level.setGameTime(clock + 9600);
        pressK();
        assertTrue(level.m_46471_());
    }
}
