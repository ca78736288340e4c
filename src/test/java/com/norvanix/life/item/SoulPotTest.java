/*
 * Checks the soul pot item in a running game. A data pack written before all tests gives zombies
 * 10 soul and tags the pot as a curio. Each test builds pots through the pot helper and puts them
 * in a player's inventory, hand or fog curio slot. It then checks spirit, the active flag or the
 * ghost effect. After each test the area and kit state are reset and one tick runs, and the pack
 * is removed once all tests finish.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestPacks;
import com.norvanix.life.init.buff.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Job 13: the soul pot fills from kills, grants the ghost effect while active, and toggles. */
class SoulPotTest {
    @BeforeAll
    static void pack() {
        // Only the zombie gets a soul source, so the skeleton killed later adds no spirit. The
        // curio tag is what lets Curios consider the pot for any slot at all.
        TestPacks.write("j3_soul_pot",
                "j3/soul_sources/zombie.json", "{\"entity\": \"minecraft:zombie\", \"soul\": 10}",
                // Any curio slot would take the pot by tag; the pot's own rule keeps it to `fog`.
                "curios/tags/items/curio.json", "{\"values\": [\"life:soul_pot\"]}");
    }

    @AfterAll
    static void unpack() {
        TestPacks.remove("j3_soul_pot");
    }

    @AfterEach
    void reset() {
        Kit.clearArea();
        Kit.reset();
        Kit.ticks(1);
    }

    /**
     * Builds a fresh pot and stores the given spirit on the stack through SoulPotItem, so each
     * test starts from a known amount.
     */
    private static ItemStack pot(int spirit) {
        ItemStack pot = new ItemStack(ModItems.SOUL_POT.get());
        SoulPotItem.setSpirit(pot, spirit);
        return pot;
    }

    private static ICuriosItemHandler curios(LivingEntity entity) {
        // Resolves the entity's Curios inventory; orElseThrow fails the test at once if the entity
        // has none.
        return CuriosApi.getCuriosInventory(entity).resolve().orElseThrow();
    }

    @Test
    void playerKillsFillCarriedPotsByTheSoulSourcesHotbarFirst() {
        ServerPlayer player = Kit.player(3000.5, 100.5);
        // The hotbar pot starts 5 short of the 300 cap, so only 5 of the zombie's 10 soul fit
        // there, and the test expects the other 5 to go on to the worn pot.
        ItemStack hotbar = pot(295);
        player.m_150109_().m_6836_(3, hotbar);
        // The fog slot must exist before equipping, since setEquippedCurio addresses the slot by
        // that identifier.
        assertNotNull(curios(player).getCurios().get(SoulPotItem.FOG_SLOT), "the fog slot from the mod's Curios data");
        curios(player).setEquippedCurio(SoulPotItem.FOG_SLOT, 0, pot(0));

        LivingEntity zombie = Kit.spawn(EntityType.ZOMBIE, 3002.5, 64, 100.5);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 100);
        LivingEntity skeleton = Kit.spawn(EntityType.SKELETON, 3002.5, 64, 102.5);
        // The skeleton has no soul source entry, so its kill must leave both pots unchanged.
        skeleton.m_6469_(player.m_269291_().m_269075_(player), 100);

        assertEquals(300, SoulPotItem.getSpirit(hotbar), "clamped at 300");
        ItemStack worn = curios(player).getCurios().get(SoulPotItem.FOG_SLOT).getStacks().getStackInSlot(0);
        assertEquals(5, SoulPotItem.getSpirit(worn), "the rest of the 10, none from the skeleton");
    }

    @Test
    void anActivePotWithSpiritGivesTheGhostEffectAndDrainsOneEveryThreeSeconds() {
        ServerPlayer player = Kit.player(3010.5, 100.5);
        ItemStack inactive = pot(50);
        SoulPotItem.setActive(inactive, false);
        player.m_150109_().m_6836_(0, inactive);
        // Twenty ticks with only the inactive pot carried; the ghost effect must not appear.
        Kit.ticks(20);
        assertFalse(player.m_21023_(ModEffects.GHOST.get()), "an inactive pot gives nothing");

        ItemStack active = pot(2);
        player.m_150109_().m_6836_(1, active);
        // Sixty ticks are one drain period of three seconds. The active pot starts at 2 and loses
        // exactly 1, ending at 1, while the inactive pot keeps its 50.
        Kit.ticks(60);

        assertTrue(player.m_21023_(ModEffects.GHOST.get()));
        assertEquals(1, SoulPotItem.getSpirit(active));
        assertEquals(50, SoulPotItem.getSpirit(inactive));
    }

    @Test
    void sneakUseAndTheKeyTogglePots() {
        ServerPlayer player = Kit.player(3020.5, 100.5);
        ItemStack held = pot(0);
        player.m_21008_(InteractionHand.MAIN_HAND, held);

        // A new pot reads as active, so the assertion after this call shows that a use without
        // sneaking left it unchanged.
        ModItems.SOUL_POT.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(SoulPotItem.isActive(held), "a plain use does nothing");
        // Sneaking turns the same use call into a toggle, switching the held pot off.
        player.m_20260_(true);
        ModItems.SOUL_POT.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertFalse(SoulPotItem.isActive(held));
        player.m_20260_(false);

        // The key (numpad 8) sends SoulPotTogglePacket: with any pot active, all go off; else all on.
        curios(player).setEquippedCurio(SoulPotItem.FOG_SLOT, 0, pot(0));
        ItemStack worn = curios(player).getCurios().get(SoulPotItem.FOG_SLOT).getStacks().getStackInSlot(0);
        // At this point the held pot is off and the newly worn pot is on. Because one pot is
        // active, the first press turns both off, and the second press, with none active, turns
        // both on.
        Minecraft.m_91087_().keyPress(GLFW.GLFW_KEY_KP_8);
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_KP_8);
        assertFalse(SoulPotItem.isActive(held));
        assertFalse(SoulPotItem.isActive(worn));
        Minecraft.m_91087_().keyPress(GLFW.GLFW_KEY_KP_8);
        Minecraft.m_91087_().keyRelease(GLFW.GLFW_KEY_KP_8);
        assertTrue(SoulPotItem.isActive(held));
        assertTrue(SoulPotItem.isActive(worn));
    }

    @Test
    void onlyTheFogSlotTakesThePot() {
        ServerPlayer player = Kit.player(3030.5, 100.5);
        ItemStack pot = pot(0);
        // The same stack is checked against the fog slot and a ring slot; the tag alone would
        // accept both, so the refusal for ring comes from the pot's own validity rule.
        assertTrue(CuriosApi.isStackValid(new SlotContext(SoulPotItem.FOG_SLOT, player, 0, false, true), pot));
        assertFalse(CuriosApi.isStackValid(new SlotContext("ring", player, 0, false, true), pot));
    }
}
