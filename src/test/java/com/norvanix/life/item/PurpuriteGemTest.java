/*
 * Checks the purpurite gem's three actions. Use on air gives the player an effect and a deadline
 * 120 ticks ahead, stored in persistent data under IMMUNITY_KEY; while it lasts, two damage kinds
 * are refused and others still land. Use on an entity stores a deadline 200 ticks ahead on the
 * target and starts the gem's cooldown. Attacking with the gem cancels the hit and throws a blade,
 * using one gem unless creative. A client left-click on air reaches the server player, who throws.
 * reset clears the area, the client inventory and the player.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.entity.PurpuriteBladeEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 11: the purpurite gem gives fire and lightning immunity and throws blades. */
class PurpuriteGemTest {
    @AfterEach
    void reset() {
        Kit.clearArea();
        TestGame.game().clientPlayer.m_150109_().m_6211_();
        Kit.reset();
    }

    private static int blades(ServerLevel level) {
        return level.m_6443_(PurpuriteBladeEntity.class, new AABB(2990, 0, -10, 3410, 200, 410), e -> true).size();
    }

    @Test
    void useOnAirGivesImmunityUntilTheDeadlineAndStartsACooldown() {
        ServerPlayer player = Kit.player(3000.5, 0.5);
        ServerLevel level = Kit.level();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get()));

        ModItems.PURPURITE_GEM.get().m_7203_(level, player, InteractionHand.MAIN_HAND);
        long deadline = level.m_46467_() + 120;

        assertTrue(player.m_21023_(MobEffects.f_19619_));
        // While the deadline is ahead, both refused kinds return false and leave health at 20.
        assertFalse(player.m_6469_(player.m_269291_().m_269387_(), 4));
        player.f_19802_ = 0;
        assertFalse(player.m_6469_(player.m_269291_().m_269548_(), 4));
        assertEquals(20, player.m_21223_());
        player.f_19802_ = 0;
        assertTrue(player.m_6469_(player.m_269291_().m_269425_(), 4), "other damage still hurts");

        // A second use inside the cooldown changes nothing.
        player.getPersistentData().m_128356_(PurpuriteGemItem.IMMUNITY_KEY, 5);
        // 5 is a marker far in the past; reading it back unchanged shows the second use wrote no
        // new deadline.
        ModItems.PURPURITE_GEM.get().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(5, player.getPersistentData().m_128454_(PurpuriteGemItem.IMMUNITY_KEY));

        // At the deadline itself the immunity has run out.
        player.getPersistentData().m_128356_(PurpuriteGemItem.IMMUNITY_KEY, deadline);
        // The deadline is exclusive: immunity holds only while game time is below it.
        level.setGameTime(deadline);
        player.f_19802_ = 0;
        assertTrue(player.m_6469_(player.m_269291_().m_269387_(), 4));
    }

    @Test
    void useOnEntityGivesTheTargetImmunity() {
        ServerPlayer player = Kit.player(3010.5, 0.5);
        Zombie zombie = Kit.spawn(EntityType.ZOMBIE, 3012.5, 64, 0.5);
        ItemStack gem = new ItemStack(ModItems.PURPURITE_GEM.get());
        player.m_21008_(InteractionHand.MAIN_HAND, gem);

        ModItems.PURPURITE_GEM.get().m_6880_(gem, player, zombie, InteractionHand.MAIN_HAND);

        // Entity use stores now plus 200, longer than the 120 that use on air gives.
        assertEquals(Kit.level().m_46467_() + 200, zombie.getPersistentData().m_128454_(PurpuriteGemItem.IMMUNITY_KEY));
        assertFalse(zombie.m_6469_(zombie.m_269291_().m_269549_(), 5));
        assertEquals(20, zombie.m_21223_());
        assertTrue(player.m_36335_().m_41519_(ModItems.PURPURITE_GEM.get()));
    }

    @Test
    void attackingWithTheGemThrowsABladeInsteadOfHitting() {
        ServerPlayer player = Kit.player(3020.5, 0.5);
        Zombie zombie = Kit.spawn(EntityType.ZOMBIE, 3030.5, 64, 20.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get(), 2));

        // post returns true when a listener cancels the event; the stack of 2 drops to 1 and one
        // blade appears.
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie)), "the normal hit is cancelled");
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(1, blades(Kit.level()));

        // A creative player keeps the gem.
        player.setCreative(true);
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie));
        // In creative the count stays at 1 while a second blade is added.
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(2, blades(Kit.level()));
    }

    @Test
    void leftClickOnAirSendsTheBladePacketAndTheServerThrows() {
        ServerPlayer player = Kit.player(3040.5, 0.5);
        Player client = TestGame.game().clientPlayer;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get()));
        client.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get()));

        // The event comes from the client player, yet the gem count and blade are checked on the
        // server player, whose own hand supplies the gem.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));

        assertTrue(player.m_21205_().m_41619_(), "the last gem is used");
        assertEquals(1, blades(Kit.level()));

        // With no gem left in the server player's hand, nothing is thrown.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));
        // The client still holds its gem, so the server checks its own empty hand, not the
        // client's.
        assertEquals(1, blades(Kit.level()));
    }
}
