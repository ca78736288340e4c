/*
 * Checks the raid bottle and the harvest effect it gives. Drinking takes 32 ticks, gives 3600
 * ticks of harvest and uses one bottle. Under harvest, hitting a villager with a writable book
 * cuts 7 off its max health and drops emeralds; a book without harvest, or paper with it, does
 * nothing. hit reseeds the level's random before each attack so the emerald count is fixed.
 * emeralds sums the stack sizes of emerald items within 2 blocks of a spot.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.init.buff.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 16: the raid bottle gives the harvest effect; a writable book then beats emeralds out of villagers. */
class RaidBottleTest {
    @AfterEach
    void reset() {
        Kit.clearArea();
        Kit.reset();
    }

    private static int emeralds(double x, double z) {
        return Kit.level().m_6443_(ItemEntity.class, new AABB(x - 2, 60, z - 2, x + 2, 70, z + 2),
                e -> e.m_32055_().m_150930_(Items.f_42616_)).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    /** An attack as the game starts it; the level's random is seeded so the emerald roll is 0.73 (three). */
    private static void hit(ServerPlayer player, Villager villager) {
        // Reseeding before every hit gives each paying hit the same roll, so each drops three
        // emeralds: 3 after one hit, 9 after three.
        Kit.level().f_46441_.m_188584_(0);
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, villager));
    }

    @Test
    void drinkingGivesHarvestAndABookHitTakesEmeraldsFromAVillager() {
        ServerPlayer player = Kit.player(3150.5, 300.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAID_BOTTLE.get(), 2));

        ModItems.RAID_BOTTLE.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        Kit.ticks(31);
        // At 31 ticks the effect is not yet there; the 32nd tick finishes the drink.
        assertFalse(player.m_21023_(ModEffects.HARVEST.get()), "still drinking");
        Kit.ticks(1);

        MobEffectInstance harvest = player.m_21124_(ModEffects.HARVEST.get());
        assertNotNull(harvest);
        assertEquals(3600, harvest.m_19557_());
        // The stack of 2 becomes 1: one bottle used.
        assertEquals(1, player.m_21205_().m_41613_());

        Villager villager = Kit.spawn(EntityType.VILLAGER, 3152.5, 64, 300.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42614_));
        // The villager stands 2 blocks ahead along +x, the direction the player faces.
        hit(player, villager);

        assertEquals(13, villager.m_21233_(), 1e-4, "35% of 20 off the max health");
        assertEquals(3, emeralds(3152.5, 300.5));
    }

    @Test
    void onlyABookUnderHarvestCountsAndTheThirdHitKills() {
        ServerPlayer player = Kit.player(3160.5, 300.5);
        Villager villager = Kit.spawn(EntityType.VILLAGER, 3162.5, 64, 300.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42614_));
        // The first hit uses a book without harvest, the second uses paper with harvest; neither
        // cuts max health or pays.
        hit(player, villager);
        player.m_7292_(new MobEffectInstance(ModEffects.HARVEST.get(), 100));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42516_));
        hit(player, villager);
        assertEquals(20, villager.m_21233_());
        assertEquals(0, emeralds(3162.5, 300.5));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42614_));
        hit(player, villager);
        hit(player, villager);
        // Each hit removes a flat 7 (35% of the original 20), not 35% of the current max: 20 − 7 −
        // 7 = 6. The third hit takes it below zero and kills.
        assertEquals(6, villager.m_21233_(), 1e-4, "20 - 7 - 7");
        assertTrue(villager.m_6084_());
        hit(player, villager);

        assertFalse(villager.m_6084_(), "the third hit kills");
        // Three paying hits at three emeralds each; the first two hits paid nothing.
        assertEquals(9, emeralds(3162.5, 300.5), "and still pays");
    }
}
