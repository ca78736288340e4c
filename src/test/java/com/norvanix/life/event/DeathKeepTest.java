/*
 * Tests what the mod keeps over a player's death using a separate "Keeper" player. keeper builds a
 * dressed player with 100 XP, the test kills it and checks the drops near it, and respawn swaps in
 * a new player and posts PlayerRespawnEvent. The field current always points at the latest Keeper,
 * so drops, cleanUp and the checks follow whichever player is live. Other cases cover a duplicate
 * curio, leaving on the death screen, the keepInventory rule and a death cancelled by a sword
 * infusion.
 */
package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import top.theillusivec4.curios.api.CuriosApi;

/** Job 20: hotbar, armour, Curios and a share of XP are kept over death and given back on respawn. */
class DeathKeepTest {
    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private ServerPlayer current;

    /** A second player, so the shared test player never dies; dressed and with 100 XP points. */
    private ServerPlayer keeper() {
        current = new ServerPlayer(level, "Keeper");
        current.m_6034_(4100.5, 64, 0.5);
        game.server.m_6846_().placeNewPlayer(current);
        // Index 0 of the first inventory list is expected back after respawn, while index 20 of
        // the same list, holding five of one item, is expected to drop. Index 3 of the second list
        // holds the armour piece.
        current.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42418_));
        current.m_150109_().f_35974_.set(20, new ItemStack(Items.f_42616_, 5));
        current.m_150109_().f_35975_.set(3, new ItemStack(Items.f_42047_));
        // The soul pot is worn in slot 0 of the fog curio slot, which fog reads back.
        CuriosApi.getCuriosInventory(current).orElse(null).setEquippedCurio("fog", 0, new ItemStack(ModItems.SOUL_POT.get()));
        current.m_6756_(100);
        return current;
    }

    /** The host's respawn: a fresh player with the same UUID takes the old one's place, then PlayerRespawnEvent. */
    private ServerPlayer respawn(ServerPlayer dead) {
        // The dead player leaves the player list and the level before the new one is placed, so
        // the two never sit there together.
        game.server.m_6846_().m_11314_().remove(dead);
        level.removeEntity(dead);
        // current is reassigned here, so drops, fog and cleanUp act on the respawned player from
        // this point on.
        current = new ServerPlayer(level, "Keeper");
        current.m_6034_(4100.5, 64, 0.5);
        game.server.m_6846_().placeNewPlayer(current);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(current));
        return current;
    }

    private List<Item> drops() {
        // Lists the item types of every item entity within 4 blocks of the current player's box.
        // Tests compare it with an exact list, so order and duplicates count.
        return level.m_45976_(ItemEntity.class, current.m_20191_().m_82400_(4)).stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    private ItemStack fog(ServerPlayer p) {
        return CuriosApi.getCuriosInventory(p).orElse(null).getCurios().get("fog").getStacks().getStackInSlot(0);
    }

    @AfterEach
    void cleanUp() {
        level.m_45976_(ItemEntity.class, current.m_20191_().m_82400_(4)).forEach(ItemEntity::m_146870_);
        game.server.m_6846_().m_11286_(current);
        // The rule goes back to false after every test, since the keepInventory test turns it on
        // for the shared level.
        level.m_46469_().m_46170_(GameRules.f_46133_).m_46246_(false, game.server);
    }

    @Test
    void keptItemsAndXpShareComeBackOnRespawn() {
        ServerPlayer dead = keeper();
        dead.m_6074_();
        // Only the item from index 20 drops. The dead player shows 0 XP and an empty fog slot,
        // because the rest is held back.
        assertEquals(List.of(Items.f_42616_), drops());
        assertEquals(0, dead.f_36079_);
        assertTrue(fog(dead).m_41619_());

        ServerPlayer back = respawn(dead);
        assertSame(Items.f_42418_, back.m_150109_().f_35974_.get(0).m_41720_());
        assertTrue(back.m_150109_().f_35974_.get(20).m_41619_());
        assertSame(Items.f_42047_, back.m_150109_().f_35975_.get(3).m_41720_());
        assertSame(ModItems.SOUL_POT.get(), fog(back).m_41720_());
        // 65 of the 100 XP points come back on respawn.
        assertEquals(65, back.f_36079_);
    }

    @Test
    void curioDuplicateInTheInventoryDropsAndLogoutOnTheDeathScreenKeepsTheRest() {
        ServerPlayer dead = keeper();
        // A second soul pot at index 21 is the duplicate, and it must drop after the index-20 item
        // while the worn one is kept.
        dead.m_150109_().f_35974_.set(21, new ItemStack(ModItems.SOUL_POT.get()));
        dead.m_6074_();
        assertEquals(List.of(Items.f_42616_, ModItems.SOUL_POT.get()), drops());
        // The dead player is taken off the server here, standing for logout on the death screen,
        // and the respawn must still restore the kept items.
        game.server.m_6846_().m_11286_(dead);

        ServerPlayer back = respawn(dead);
        assertSame(Items.f_42418_, back.m_150109_().f_35974_.get(0).m_41720_());
        assertSame(ModItems.SOUL_POT.get(), fog(back).m_41720_());
        assertEquals(65, back.f_36079_);
    }

    @Test
    void keepInventoryLeavesDeathToTheGameAndRespawnGivesNothing() {
        level.m_46469_().m_46170_(GameRules.f_46133_).m_46246_(true, game.server);
        ServerPlayer dead = keeper();
        dead.m_6074_();
        // With keepInventory on, the game keeps everything on the dead player, so nothing drops
        // and XP stays 100. The respawned player then gets nothing, leaving index 0 empty and XP
        // at 0.
        assertEquals(List.of(), drops());
        assertEquals(100, dead.f_36079_);
        assertSame(Items.f_42418_, dead.m_150109_().f_35974_.get(0).m_41720_());

        ServerPlayer back = respawn(dead);
        assertTrue(back.m_150109_().f_35974_.get(0).m_41619_());
        assertEquals(0, back.f_36079_);
    }

    @Test
    void deathCancelledByFateReverseKeepsEverythingOnThePlayer() {
        // The game time is moved 5000 ticks forward and reset in finally, so a failed assertion
        // cannot leave the level's clock changed.
        long time = level.m_46467_();
        level.setGameTime(time + 5000);
        try {
            ServerPlayer saved = keeper();
            ItemStack sword = new ItemStack(ModItems.PINK_SWORD.get());
            CompoundTag infusion = new CompoundTag();
            // The sword carries a PinkSwordInfusions list holding one compound with id
            // fate_reverse, and with it at index 0 the death is expected to be cancelled.
            infusion.m_128359_("id", "fate_reverse");
            ListTag infusions = new ListTag();
            infusions.add(infusion);
            sword.m_41784_().m_128365_("PinkSwordInfusions", infusions);
            saved.m_150109_().f_35974_.set(0, sword);
            saved.m_6074_();
            // A cancelled death leaves health at its maximum, the same sword object in place, XP
            // at 100 and the soul pot still worn.
            assertEquals(saved.m_21233_(), saved.m_21223_());
            assertSame(sword, saved.m_150109_().f_35974_.get(0));
            assertEquals(100, saved.f_36079_);
            assertSame(ModItems.SOUL_POT.get(), fog(saved).m_41720_());
        } finally {
            level.setGameTime(time);
        }
    }
}
