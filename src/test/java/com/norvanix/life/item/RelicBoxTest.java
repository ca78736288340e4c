/*
 * Checks the relic box against a test data pack that tags one item as both a relic and a charm
 * curio, with a one-slot charm slot for players. Using the box moves worn relics into its item
 * handler and opens its menu, and sneak-using moves them back to their curio slots. A client
 * left-click on air opens a box the server player holds, and the menu's shift-click moves only
 * relics into the box. reset returns both players and the screen to a plain state.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.block.RelicBoxMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Job 15: the relic box gathers relics from the Curios slots, shows them in its menu, and equips them back. */
class RelicBoxTest {
    @BeforeAll
    static void pack() {
        // Written once before all tests and removed after them; the charm slot exists only through
        // this pack, so charm() depends on it.
        TestPacks.write("j3_relics",
                "life/tags/items/relics.json", "{\"values\": [\"minecraft:totem_of_undying\"]}",
                "curios/tags/items/charm.json", "{\"values\": [\"minecraft:totem_of_undying\"]}",
                "j3/curios/slots/charm.json", "{\"size\": 1}",
                "j3/curios/entities/charm.json", "{\"entities\": [\"player\"], \"slots\": [\"charm\"]}");
    }

    @AfterAll
    static void unpack() {
        TestPacks.remove("j3_relics");
    }

    @AfterEach
    void reset() {
        Player client = TestGame.game().clientPlayer;
        Kit.reset().m_6915_();
        client.m_6915_();
        client.m_150109_().m_6211_();
        Minecraft.m_91087_().m_91152_(null);
    }

    private static ICuriosItemHandler curios(Player player) {
        // orElseThrow makes a missing Curios inventory fail the test at once.
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
    }

    private static IItemHandler handler(ItemStack box) {
        return box.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
    }

    private static ItemStack charm(Player player) {
        return curios(player).getCurios().get("charm").getStacks().getStackInSlot(0);
    }

    @Test
    void useCollectsRelicsIntoTheBoxAndOpensItsMenuSneakUseEquipsThemBack() {
        ServerPlayer player = Kit.player(3100.5, 100.5);
        ItemStack box = new ItemStack(ModItems.RELIC_BOX.get());
        player.m_21008_(InteractionHand.MAIN_HAND, box);
        curios(player).setEquippedCurio("charm", 0, new ItemStack(Items.f_42747_));
        // The soul pot is worn in its fog slot but is not tagged as a relic, so it must stay where
        // it is.
        curios(player).setEquippedCurio(SoulPotItem.FOG_SLOT, 0, new ItemStack(ModItems.SOUL_POT.get()));

        ModItems.RELIC_BOX.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);

        assertTrue(handler(box).getStackInSlot(0).m_150930_(Items.f_42747_));
        assertTrue(charm(player).m_41619_());
        assertTrue(curios(player).getCurios().get(SoulPotItem.FOG_SLOT).getStacks().getStackInSlot(0)
                .m_150930_(ModItems.SOUL_POT.get()), "not a relic: stays worn");
        RelicBoxMenu menu = assertInstanceOf(RelicBoxMenu.class, player.f_36096_);
        // 16 box slots plus 36 player inventory slots; menu slot 0 is the first box slot and holds
        // the gathered relic.
        assertEquals(16 + 36, menu.f_38839_.size());
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(Items.f_42747_));

        player.m_6915_();
        // Sneaking switches the use from gathering to equipping.
        player.m_20260_(true);
        ModItems.RELIC_BOX.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(charm(player).m_150930_(Items.f_42747_));
        assertTrue(handler(box).getStackInSlot(0).m_41619_());
    }

    @Test
    void leftClickOnAirOpensTheHeldBox() {
        ServerPlayer player = Kit.player(3110.5, 100.5);
        // The server player holds the box in the off hand while the client holds it in the main
        // hand; the menu still opens, so the server finds the box in the off hand too.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.RELIC_BOX.get()));
        Player client = TestGame.game().clientPlayer;
        client.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RELIC_BOX.get()));

        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));

        assertInstanceOf(RelicBoxMenu.class, player.f_36096_);
    }

    @Test
    void theMenuPutsRelicsIntoTheBoxAndRefusesOtherItems() {
        ServerPlayer player = Kit.player(3120.5, 100.5);
        ItemStack box = new ItemStack(ModItems.RELIC_BOX.get());
        player.m_21008_(InteractionHand.MAIN_HAND, box);
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42747_));
        player.m_150109_().m_6836_(10, new ItemStack(Items.f_42516_));
        ModItems.RELIC_BOX.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        RelicBoxMenu menu = (RelicBoxMenu) player.f_36096_;

        // Shift-clicks on the first two inventory slots (menu slots 16 and 17).
        menu.m_7648_(player, 16);
        // A refused move returns an empty stack and leaves the paper in slot 10.
        assertTrue(menu.m_7648_(player, 17).m_41619_(), "paper is refused");

        assertTrue(handler(box).getStackInSlot(0).m_150930_(Items.f_42747_));
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());
        assertTrue(player.m_150109_().m_8020_(10).m_150930_(Items.f_42516_));
        // The box keeps its contents in the stack's tag under relic_inventory, so they travel with
        // the item.
        assertTrue(box.m_41783_().m_128441_("relic_inventory"), "kept in the box stack");
    }
}
