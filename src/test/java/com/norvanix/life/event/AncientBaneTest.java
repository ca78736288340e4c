/*
 * Tests the ancient bane enchantment inside the test game. A data pack tags zombies as targets.
 * Attacks then compare the victim's health with expected numbers, and a posted LivingDropsEvent
 * shows which drops survive once the H key has turned hunter loot on. Item tooltips are also
 * checked for the hint line. Mobs come from spawn, which records them so the after-each cleanup
 * reaches all of them, while the tag pack is written once before all tests and removed after them.
 */
package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** Job 19: the ancient bane enchantment, its hunter-loot toggle (key H) and tooltip hint. */
class AncientBaneTest {
    private final Launcher game = TestGame.game();
    private final ServerPlayer player = TestGame.player();
    private final ServerLevel level = player.serverLevel();
    private final List<LivingEntity> spawned = new ArrayList<>();

    /** Zombies are ancient bane targets through a data-pack entity tag. */
    @BeforeAll
    static void tagZombies() {
        // This runs once for the whole class from a static hook, so every test sees zombies tagged
        // and skeletons not.
        TestPacks.write("ancient_bane_test", "life/tags/entity_types/ancient_bane.json", "{\"values\": [\"minecraft:zombie\"]}");
    }

    @AfterAll
    static void untag() {
        TestPacks.remove("ancient_bane_test");
    }

    @AfterEach
    void cleanUp() {
        spawned.forEach(LivingEntity::m_146870_);
        game.clientPlayer.m_150109_().m_6211_();
        TestGame.player();
    }

    private static ItemStack bane(int level) {
        ItemStack weapon = new ItemStack(Items.f_42418_);
        weapon.m_41663_(ModEnchantments.ANCIENT_BANE.get(), level);
        return weapon;
    }

    /**
     * Each mob goes into spawned so cleanUp reaches it even when an assertion fails partway
     * through a test.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type) {
        T mob = type.m_20615_(level);
        mob.m_6034_(4010.5, 64, 0.5);
        level.m_7967_(mob);
        spawned.add(mob);
        return mob;
    }

    /** The target's health after the player's attack with the weapon. */
    private float attack(LivingEntity target, ItemStack weapon) {
        // The weapon replaces whatever the server player held, so the attack uses the stack built
        // by bane.
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, weapon);
        TestGame.attack(player, target, 0);
        return target.m_21223_();
    }

    /**
     * The expected health works out to 16.5, and the 1e-4 tolerance absorbs float rounding.
     */
    @Test
    void taggedMobTakesShareOfHealthPlusFlatDamage() {
        // level 3: 5% of 20 health + 1.5 on top of the 1 dealt
        assertEquals(20 - 1 - 1.0F - 1.5F, attack(spawn(EntityType.ZOMBIE), bane(3)), 1e-4);
    }

    /**
     * The skeleton ends at 19, the plain hit only, even at level 5. The clamped zombie case
     * expects 20 - 1 - 1.4 - 2.5 = 15.1.
     */
    @Test
    void untaggedMobTakesNoExtraAndLevelsAboveFiveClamp() {
        assertEquals(19.0F, attack(spawn(EntityType.SKELETON), bane(5)), 1e-4);
        // level 7 counts as 5: 7% of 20 + 2.5
        assertEquals(20 - 1 - 1.4F - 2.5F, attack(spawn(EntityType.ZOMBIE), bane(7)), 1e-4);
    }

    private List<ItemStack> drops(Zombie victim) {
        // The drops sit in a mutable ArrayList because the test expects LivingDropsEvent handlers
        // to remove entries in place, which a List.of list would reject. One entry is a mod item
        // and one is vanilla, so any filtering shows up as a change of size.
        List<ItemEntity> drops = new ArrayList<>(List.of(
                new ItemEntity(level, 4010.5, 64, 0.5, new ItemStack(ModItems.GREEN_APPLE.get())),
                new ItemEntity(level, 4010.5, 64, 0.5, new ItemStack(Items.f_42616_))));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, player.m_269291_().m_269075_(player), drops));
        // This reads what is left in the same list after the event, so the result reflects
        // whatever the handlers removed.
        return drops.stream().map(ItemEntity::m_32055_).toList();
    }

    @Test
    void keyHTogglesHunterLootWhichRemovesNonVanillaDrops() {
        Minecraft mc = Minecraft.m_91087_();
        // The enchanted weapon goes to both the client player and the server player, because the H
        // press goes through the client while isHunterLootEnabled and the drop filter look at the
        // server player.
        game.clientPlayer.m_150109_().f_35974_.set(4, bane(1));
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, bane(1));
        Zombie victim = spawn(EntityType.ZOMBIE);
        // Before any key press both drops stay, so hunter loot starts off.
        assertEquals(2, drops(victim).size());

        mc.keyPress(GLFW.GLFW_KEY_H);
        mc.keyRelease(GLFW.GLFW_KEY_H);
        assertTrue(EnchantmentHandler.isHunterLootEnabled(player));
        List<ItemStack> kept = drops(victim);
        // With hunter loot on, only the vanilla item remains and the mod's green apple is removed.
        assertEquals(1, kept.size());
        assertEquals(Items.f_42616_, kept.get(0).m_41720_());

        // A second press turns it back off, and the last message sent to the server player must
        // carry the disabled key.
        mc.keyPress(GLFW.GLFW_KEY_H);
        mc.keyRelease(GLFW.GLFW_KEY_H);
        assertFalse(EnchantmentHandler.isHunterLootEnabled(player));
        assertEquals("life.hunter_loot.disabled", ((MutableComponent) player.messages.get(player.messages.size() - 1)).key());
    }

    @Test
    void tooltipOfAnEnchantedStackNamesTheKey() {
        // The hint is expected as the last tooltip line, and its text must name the H key. An
        // unenchanted stack of the same item must show no hunter loot line at all.
        List<Component> lines = bane(2).m_41651_(game.clientPlayer, TooltipFlag.f_256752_);
        MutableComponent hint = (MutableComponent) lines.get(lines.size() - 1);
        assertEquals("life.hunter_loot.off_hint", hint.key());
        assertTrue(hint.getString().contains("(H to switch)"), hint.getString());
        assertTrue(new ItemStack(Items.f_42418_).m_41651_(game.clientPlayer, TooltipFlag.f_256752_).stream()
                .noneMatch(c -> c.getString().contains("Hunter loot")));
    }
}
