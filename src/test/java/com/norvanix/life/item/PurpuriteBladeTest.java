/*
 * Checks the thrown purpurite blade. Each test posts an attack with the gem held, then ticks until
 * no blade is left in the item tests' corner, for at most 200 ticks. A listener added once for the
 * class records the damage source of each hurt zombie between x 3090 and 3300, so tests can check
 * the damage type. reset clears that record along with the area and player. The zombies'
 * persistent data holds the vulnerability count and last-hit time that the blade reads and writes.
 */
package com.norvanix.life.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.entity.PurpuriteBladeEntity;
import com.norvanix.life.init.LifeDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 12: the thrown purpurite blade homes, hits enemies, bounces and stacks vulnerability. */
class PurpuriteBladeTest {
    /**
     * Static because the bus listener lives for the whole run; cleared after each test.
     */
    private static final List<DamageSource> SOURCES = new ArrayList<>();

    @BeforeAll
    static void recordHurts() {
        Kit.level();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, e -> {
            // The x range covers the first two tests' zombies (3104.5 up to 3218.5) and keeps
            // other tests' hurts out.
            if (e.getEntity() instanceof Zombie && e.getEntity().m_20185_() > 3090 && e.getEntity().m_20185_() < 3300) {
                SOURCES.add(e.getSource());
            }
        });
    }

    @AfterEach
    void reset() {
        Kit.clearArea();
        SOURCES.clear();
        Kit.reset();
    }

    /** Throws a blade from the player's main hand as an attack with the gem does, then lets it fly. */
    private static void throwAndFly(ServerPlayer player, Zombie attacked) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get()));
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, attacked));
        // Stops as soon as no blade entity remains, or after 200 ticks, so a blade that never ends
        // cannot hang the test.
        for (int i = 0; i < 200 && !Kit.level().m_6443_(PurpuriteBladeEntity.class,
                new AABB(2990, -64, -10, 3410, 320, 410), e -> true).isEmpty(); i++) {
            Kit.ticks(1);
        }
    }

    @Test
    void bladeHitsAnEnemyThenHomesOnTheNextWithFlowingLightDamage() {
        ServerPlayer player = Kit.player(3100.5, 0.5);
        Zombie first = Kit.spawn(EntityType.ZOMBIE, 3104.5, 64, 0.5);
        Zombie second = Kit.spawn(EntityType.ZOMBIE, 3107.5, 64, 5.5);

        throwAndFly(player, first);

        assertEquals(18, first.m_21223_(), 1e-4, "first hit: 2, no vulnerability yet");
        assertEquals(20 - 4.11, second.m_21223_(), 1e-4, "bounce 1: 4 + 0.11 x attack 1");
        // One hit leaves a count of 2 on the first zombie; the next test shows hits add to a
        // stored count (6 becomes 8).
        assertEquals(2, first.getPersistentData().m_128451_("PurpuriteBladeVuln"));
        assertEquals(2, SOURCES.size());
        for (DamageSource source : SOURCES) {
            assertTrue(source.m_276093_(LifeDamageTypes.FLOWING_LIGHT));
            assertEquals("life.flowing_light", source.m_19385_(), "read from data/life/damage_type/flowing_light.json");
        }
    }

    @Test
    void bladeHitsAtMostSevenEnemiesAndAddsStoredVulnerabilityOnTheFirst() {
        ServerPlayer player = Kit.player(3200.5, 0.5);
        List<Zombie> zombies = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            zombies.add(Kit.spawn(EntityType.ZOMBIE, 3204.5 + 2 * i, 64, 0.5));
        }
        // A count of 6 with a last-hit time of now counts as fresh, so the first hit deals 2 plus
        // 6 and raises the count to 8.
        zombies.get(0).getPersistentData().m_128405_("PurpuriteBladeVuln", 6);
        zombies.get(0).getPersistentData().m_128356_("PurpuriteBladeLastHit", Kit.level().m_46467_());

        throwAndFly(player, zombies.get(0));

        assertEquals(20 - 8, zombies.get(0).m_21223_(), 1e-4, "2 + 6 stored");
        assertEquals(8, zombies.get(0).getPersistentData().m_128451_("PurpuriteBladeVuln"));
        // Eight zombies stand 2 blocks apart along +x; the eighth, one past the limit, stays at
        // 20.
        assertEquals(7, zombies.stream().filter(z -> z.m_21223_() < 20).count(), "the first hit and six bounces");
    }

    @Test
    void bladeBreaksOnABlockBeforeAnyHitAndGivesTheGemBack() {
        ServerPlayer player = Kit.player(3300.5, 0.5);
        Zombie aside = Kit.spawn(EntityType.ZOMBIE, 3300.5, 64, 30.5);
        BlockPos wall = BlockPos.m_274561_(3303, 65, 0);
        // A stone block 2.5 blocks ahead, one block up, stands in the blade's path, and the only
        // zombie is 30 blocks to the side. The finally puts air back even if the throw fails, so
        // the wall never reaches other tests.
        Kit.level().m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        try {
            throwAndFly(player, aside);
        } finally {
            Kit.level().m_7731_(wall, Blocks.f_50016_.m_49966_(), 3);
        }

        // Exactly one dropped item, the gem, lies near the wall, and the zombie beside it is
        // unhurt.
        List<ItemEntity> drops = Kit.level().m_6443_(ItemEntity.class, new AABB(3299, 60, -2, 3305, 70, 3), e -> true);
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(ModItems.PURPURITE_GEM.get()));
        assertEquals(20, aside.m_21223_());
    }
}
