/*
 * Tests the pink sword's infusions from start to finish. The infuse helper puts two of a material
 * in the offhand and sneak-uses the main-hand sword. Each test then checks the stored infusion
 * ids, how much material was taken and the chat message key. It also checks what the infusion does
 * on hits, when marks detonate, through an aura, on a lethal blow and at an anvil. Players,
 * zombies, hits and ticks come from PinkSwordHitTest's static helpers, and each test works at its
 * own x coordinate so its mobs are not near another test's. Player data and messages are cleared
 * after every test.
 */
package com.norvanix.life.sword;

import static com.norvanix.life.sword.PinkSwordHitTest.hit;
import static com.norvanix.life.sword.PinkSwordHitTest.holder;
import static com.norvanix.life.sword.PinkSwordHitTest.level;
import static com.norvanix.life.sword.PinkSwordHitTest.ticks;
import static com.norvanix.life.sword.PinkSwordHitTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.Config;
import com.norvanix.life.event.PinkSwordEvents;
import com.norvanix.life.item.sword.MarkTracker;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 6: sneak+use with an offhand material infuses the pink sword; infusions act on hits and deaths. */
class PinkSwordInfusionTest {
    @AfterEach
    void cleanUp() {
        // Infusion state lives on this player, so clearing these two keys keeps a void_warp hit
        // count or a fate_reverse last-use time from reaching the next test.
        ServerPlayer player = PinkSwordHitTest.holder(0.5, 0.5);
        player.getPersistentData().m_128473_("void_warp_hits");
        player.getPersistentData().m_128473_("fate_reverse_last");
        player.messages.clear();
        PinkSwordHitTest.cleanup();
    }

    /** Sneak+use with two of the material in the offhand; returns the offhand stack. */
    static ItemStack infuse(ServerPlayer player, Item material) {
        ItemStack offhand = new ItemStack(material, 2);
        player.m_21008_(InteractionHand.OFF_HAND, offhand);
        player.m_20260_(true);
        player.m_21205_().m_41720_().m_7203_(level(), player, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        return offhand;
    }

    static String lastMessage(ServerPlayer player) {
        // Reads the translation key of the newest message; this throws if there are no messages or
        // the newest one is not a MutableComponent.
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).key();
    }

    @Test
    void sneakUseInfusesMoltenCoreThatSetsHitTargetsOnFire() {
        ServerPlayer player = holder(1200.5, 100.5);
        ItemStack offhand = infuse(player, Items.f_42418_);
        assertEquals(List.of("molten_core"), PinkSwordEvents.getInfusionIds(player.m_21205_()));
        assertEquals(1, offhand.m_41613_());
        assertFalse(player.m_6117_());
        assertEquals("item.life.pink_sword.infusion_success", lastMessage(player));

        Zombie target = zombie(1200.5, 102.5);
        hit(player, target);
        assertTrue(target.m_6060_());
        // The expected value after one hit is the starting 20, less the holder's attack, less 3
        // more from molten core, within 1e-6.
        assertEquals(20 - PinkSwordHitTest.attack(player) - 3, target.m_21223_(), 1e-6);
        // The hit still adds one mark, so the infusion works on top of the normal hit.
        assertEquals(1, MarkTracker.getMarks(target));
    }

    @Test
    void duplicatesAndAThirdInfusionAreRefusedWithoutUsingTheMaterial() {
        ServerPlayer player = holder(1210.5, 100.5);
        infuse(player, Items.f_42418_);
        // A second molten core is refused as a duplicate, and the returned stack still holds both
        // items.
        assertEquals(2, infuse(player, Items.f_42418_).m_41613_());
        assertEquals("item.life.pink_sword.infusion_duplicate", lastMessage(player));
        // toxin_burst fills the second slot, and the next new material is refused with
        // infusion_max, which caps the sword at two infusions.
        infuse(player, Items.f_42529_);
        assertEquals(2, infuse(player, Items.f_42686_).m_41613_());
        assertEquals("item.life.pink_sword.infusion_max", lastMessage(player));
        // The id list keeps the order in which the infusions were made.
        assertEquals(List.of("molten_core", "toxin_burst"), PinkSwordEvents.getInfusionIds(player.m_21205_()));
    }

    @Test
    void dataPackInfusionLeavesAnEffectCloudWhenMarksDetonate() {
        // This data pack recipe gives an infusion whose id is the effect id, with a 100-tick
        // effect.
        PinkSwordHitTest.datapack("infusion_recipes/emerald.json",
                "{\"ingredient\": \"minecraft:emerald\", \"effect\": {\"id\": \"minecraft:poison\", \"duration\": 100}}");
        ServerPlayer player = holder(1220.5, 100.5);
        infuse(player, Items.f_42616_);
        assertEquals(List.of("minecraft:poison"), PinkSwordEvents.getInfusionIds(player.m_21205_()));

        Zombie target = zombie(1220.5, 102.5);
        hit(player, target);
        // 120 ticks lets the marks run out and detonate, which leaves no marks on the target.
        ticks(120);
        assertEquals(0, MarkTracker.getMarks(target));
        // Clouds within 2 blocks of the target's box are collected, and adding them to SPAWNED
        // lets the shared cleanup remove them.
        List<AreaEffectCloud> clouds = level().m_45976_(AreaEffectCloud.class, target.m_20191_().m_82400_(2));
        PinkSwordHitTest.SPAWNED.addAll(clouds);
        assertEquals(1, clouds.size());
        assertEquals(3.0, clouds.get(0).m_19743_(), 1e-6);
    }

    @Test
    void toxinBurstPoisonsAndVoidWarpTeleportsEveryThirdHitAndShortensMarks() {
        ServerPlayer player = holder(1230.5, 100.5);
        infuse(player, Items.f_42529_);
        infuse(player, Items.f_42265_);
        Zombie target = zombie(1230.5, 102.5);

        hit(player, target);
        assertEquals(1, target.m_21124_(MobEffects.f_19614_).m_19564_());
        hit(player, target);
        assertEquals(102.5, target.m_20189_(), 1e-9); // seed 0: 0.73 rolls no teleport
        hit(player, target);
        // Distance is measured in the horizontal plane only, and the third hit must land the
        // target 10 to 20 blocks from the player.
        double dx = target.m_20185_() - player.m_20185_(), dz = target.m_20189_() - player.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        assertTrue(dist >= 10 && dist <= 20, "teleported " + dist);
        // The hit counter goes back to 0 on the hit that teleports.
        assertEquals(0, player.getPersistentData().m_128451_("void_warp_hits"));

        // After 59 ticks all three marks remain, and one more tick removes them together.
        ticks(59);
        assertEquals(3, MarkTracker.getMarks(target));
        ticks(1); // void_warp marks last 60 ticks
        assertEquals(0, MarkTracker.getMarks(target));
    }

    @Test
    void witherCurseAuraHurtsMarkedMobsEverySecond() {
        ServerPlayer player = holder(1240.5, 100.5);
        infuse(player, Items.f_42686_);
        Zombie marked = zombie(1240.5, 102.5);
        Zombie unmarked = zombie(1250.5, 100.5);
        hit(player, marked);
        ticks(10); // past the hurt cooldown of the hit
        // Health is read once the hit has settled, so the only change over the next 20 ticks comes
        // from the aura.
        float health = marked.m_21223_();

        ticks(20); // one aura pulse, wherever the player's 20-tick cycle stands
        assertTrue(marked.m_21023_(MobEffects.f_19615_));
        // One aura pulse takes 3 from the marked mob.
        assertEquals(health - 3, marked.m_21223_(), 1e-6);
        // The unmarked zombie, 10 blocks off along x, gets no effect and keeps its full 20.
        assertFalse(unmarked.m_21023_(MobEffects.f_19615_));
        assertEquals(20, unmarked.m_21223_());
    }

    @Test
    void fateReverseSavesThePlayerFromDeathWithTheDefaultConfig() {
        // This test relies on keepHotbarOnDeath being on by default.
        assertTrue(Config.keepHotbarOnDeath);
        ServerPlayer player = holder(1260.5, 100.5);
        infuse(player, Items.f_42747_);
        ItemStack sword = player.m_21205_();
        Zombie nearby = zombie(1262.5, 102.5);
        long time = level().m_46467_();
        // The clock is pushed 1200 ticks ahead for the lethal blow and put back in finally, so
        // later tests see the old time.
        level().setGameTime(time + 1200);
        try {
            // 1000 damage is far more than the player's health, so the player survives only
            // through fate_reverse.
            player.m_6469_(player.m_269291_().m_269341_(), 1000);
            assertEquals(player.m_21233_(), player.m_21223_());
            assertTrue(player.m_6084_());
            // The same stack instance stays in hand.
            assertSame(sword, player.m_21205_());
            assertEquals(time + 1200, player.getPersistentData().m_128454_("fate_reverse_last"));
            // The zombie 2 blocks off on each axis gets 3 marks when fate_reverse triggers.
            assertEquals(3, MarkTracker.getMarks(nearby));
        } finally {
            level().setGameTime(time);
        }
    }

    @Test
    void anvilWithAPotionClearsTheInfusionsOnTheOutput() {
        ServerPlayer player = holder(1270.5, 100.5);
        infuse(player, Items.f_42418_);
        ItemStack sword = player.m_21205_();
        AnvilUpdateEvent event = new AnvilUpdateEvent(sword, new ItemStack(Items.f_42589_), 0);
        MinecraftForge.EVENT_BUS.post(event);
        // The output carries no infusions and costs 1 level and 1 item, while the input sword
        // keeps its molten_core.
        assertTrue(PinkSwordEvents.getInfusionIds(event.getOutput()).isEmpty());
        assertEquals(1, event.getCost());
        assertEquals(1, event.getMaterialCost());
        assertEquals(List.of("molten_core"), PinkSwordEvents.getInfusionIds(sword));

        // holder gives this sword no infusions, and with nothing to clear the handler sets no
        // output.
        AnvilUpdateEvent plain = new AnvilUpdateEvent(holder(1270.5, 100.5).m_21205_(), new ItemStack(Items.f_42589_), 0);
        MinecraftForge.EVENT_BUS.post(plain);
        assertTrue(plain.getOutput().m_41619_());
    }
}
