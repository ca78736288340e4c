/*
 * Checks the tooltip lines the mod's items show on the client: the Shift and Alt detail hints, the
 * soul pot's spirit and off state, the ancient bane hunter-loot line and the warden sword's key
 * hint. Every test reads tooltips as the shared game's client player and presses real keys through
 * the Minecraft instance, so a modifier still held from one test would change the next test's
 * lines. releaseKeys runs after each test to release Shift and Alt.
 */
package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.event.EnchantmentHandler;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.SoulPotItem;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** Job 45: tooltip lines for Shift/Alt details, the soul pot's spirit, ancient bane and the warden sword. */
class TooltipTest {
    /**
     * Shared game whose client player builds the tooltips and whose server handles the login and
     * the H key.
     */
    private final Launcher game = TestGame.game();

    /**
     * Builds the stack's tooltip for the client player with TooltipFlag.f_256752_ and keeps each
     * line's plain text in order, so tests can index lines and compare the last ones.
     */
    private List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(game.clientPlayer, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    private List<String> tooltip(ItemLike item) {
        return tooltip(new ItemStack(item));
    }

    /**
     * The detail hint is expected as the final line; an empty tooltip would throw here rather than
     * fail an assertion.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    /**
     * Runs after every test, even a failed one, so a key pressed mid-test is never still down when
     * the next tooltip is built.
     */
    @AfterEach
    void releaseKeys() {
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_LEFT_ALT);
        game.clientPlayer.m_150109_().m_6211_();
    }

    @Test
    void shiftAndAltShowItemDetails() {
        Minecraft mc = Minecraft.m_91087_();
        // With no modifier held, each sword ends with the hint for its own key: Shift for the
        // heavy sword, Alt for the pink sword.
        assertEquals("Hold Shift for details", last(tooltip(ModItems.HEAVY_SWORD.get())));
        assertEquals("Hold Alt for details", last(tooltip(ModItems.PINK_SWORD.get())));

        // Holding Shift expands the heavy sword to 4 lines, with its usage text at index 1, while
        // the pink sword keeps its Alt hint, so Shift does not unlock Alt details.
        mc.keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        List<String> heavy = tooltip(ModItems.HEAVY_SWORD.get());
        assertEquals(4, heavy.size(), heavy::toString);
        assertTrue(heavy.get(1).startsWith("Hold use to charge"), heavy::toString);
        assertEquals("Hold Alt for details", last(tooltip(ModItems.PINK_SWORD.get())));
        // Shift is released before Alt is pressed, so each check runs with exactly one modifier
        // down.
        mc.keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);

        mc.keyPress(GLFW.GLFW_KEY_LEFT_ALT);
        // With Alt held, the relic box shows 4 lines and the pink sword 12, its details starting
        // at index 1 just below the name.
        assertEquals(4, tooltip(ModItems.RELIC_BOX.get()).size());
        List<String> pink = tooltip(ModItems.PINK_SWORD.get());
        assertEquals(12, pink.size(), pink::toString);
        assertTrue(pink.get(1).startsWith("Hits mark the target"), pink::toString);
    }

    @Test
    void soulPotShowsSpiritAndOffState() {
        // A pot at 25 spirit and switched off must end with the spirit line, then "Off", then the
        // Shift hint.
        ItemStack pot = new ItemStack(ModItems.SOUL_POT.get());
        SoulPotItem.setSpirit(pot, 25);
        SoulPotItem.setActive(pot, false);
        List<String> lines = tooltip(pot);
        assertEquals(List.of("Spirit: 25", "Off", "Hold Shift for details"), lines.subList(lines.size() - 3, lines.size()));

        // Turning the pot on drops the "Off" line, so the spirit line sits directly above the
        // hint.
        SoulPotItem.setActive(pot, true);
        lines = tooltip(pot);
        assertEquals(List.of("Spirit: 25", "Hold Shift for details"), lines.subList(lines.size() - 2, lines.size()));
    }

    /** The cooldown line is in sword/WeatherKeyTest. */
    @Test
    void ancientBaneHintShowsTheServerStateAndWardenKeyHint() {
        ItemStack blade = new ItemStack(ModItems.PINK_SWORD.get());
        blade.m_41663_(ModEnchantments.ANCIENT_BANE.get(), 2);
        String on = "Hunter loot is on: non-vanilla drops are removed (H to switch)";
        // The player's saved data holds hunter loot on; logging in tells the client.
        game.server.m_6846_().m_11286_(game.player);
        // The flag is set between the two player-list calls, so it is already stored when
        // placeNewPlayer runs and the login sends it to the client.
        EnchantmentHandler.setHunterLootEnabled(game.player, true);
        game.server.m_6846_().placeNewPlayer(game.player);
        assertTrue(tooltip(blade).contains(on), tooltip(blade)::toString);
        // H switches it off on the server, which tells the client.
        game.clientPlayer.m_150109_().f_35974_.set(0, blade);
        Minecraft.m_91087_().keyPress(GLFW.GLFW_KEY_H);
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_H);
        assertTrue(tooltip(blade).contains("Hunter loot is off (H to switch)"), tooltip(blade)::toString);

        // A sword without a cooldown tag shows only the key hint.
        List<String> warden = tooltip(ModItems.WARDEN.get());
        // Exactly one rain key line and no cooldown line, since this new stack carries no cooldown
        // tag.
        assertEquals(1, warden.stream().filter(l -> l.startsWith("Press K to call rain")).count(), warden::toString);
        assertTrue(warden.stream().noneMatch(l -> l.startsWith("Weather cooldown")), warden::toString);
    }
}
