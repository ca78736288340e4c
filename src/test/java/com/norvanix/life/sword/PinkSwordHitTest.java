/*
 * Holds the shared fixtures for the pink sword tests: a player placed facing +Z with the sword,
 * zombies recorded for removal, manual ticking and a reloadable data pack. Its tests check marks,
 * slowness and splash from a single hit, the bonus roll, timed detonation and the detonation on
 * the seventh mark. cleanup is also called by PinkSwordBreathTest. It removes the pack only if it
 * exists, discards every recorded entity and resets the player.
 */
package com.norvanix.life.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.sword.MarkTracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 4: pink sword hits mark, slow and splash; marks detonate on timeout or at 7. */
class PinkSwordHitTest {
    /**
     * Shared with PinkSwordBreathTest; every entity added here is discarded and the list is
     * emptied in cleanup.
     */
    static final List<Entity> SPAWNED = new ArrayList<>();
    /**
     * A Supplier, so the world path is looked up only when called, after the game has started.
     */
    static final Supplier<Path> PACK = () -> TestGame.game().world.resolve("datapacks/j1_pink_sword");

    /** The player at (x, 64, z) looking south (+z), holding the sword in the main hand. */
    static ServerPlayer holder(ItemStack sword, double x, double z) {
        ServerPlayer player = TestGame.player();
        player.m_6034_(x, 64, z);
        player.m_146922_(0);
        player.m_146926_(0);
        // Places the sword by writing into the inventory list at the slot index field it reads,
        // rather than setting the hand.
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, sword);
        return player;
    }

    static ServerPlayer holder(double x, double z) {
        // Called for its effect before the item is fetched; its result is unused.
        TestGame.game();
        return holder(new ItemStack(ModItems.PINK_SWORD.get()), x, z);
    }

    static ServerLevel level() {
        return TestGame.game().server.m_129783_();
    }

    static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level());
        zombie.m_6034_(x, 64, z);
        level().m_7967_(zombie);
        // Recorded so cleanup discards it, even if the test fails.
        SPAWNED.add(zombie);
        return zombie;
    }

    /** The player's attack; seed 0 rolls no bonus hit (first floats 0.73, 0.83). */
    static void hit(ServerPlayer player, LivingEntity target) {
        TestGame.attack(player, target, 0);
    }

    static double attack(ServerPlayer player) {
        // The player's attack damage, used so the expected damage follows the sword's actual
        // value.
        return player.m_21133_(Attributes.f_22281_);
    }

    /** Writes one file of the test data pack into the world and reloads the data. */
    static void datapack(String path, String json) {
        TestPacks.write("j1_pink_sword", "j1/" + path, json);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) TestGame.game().server.tick();
    }

    @AfterEach
    void cleanUp() {
        cleanup();
    }

    static void cleanup() {
        // Only some tests write the pack, so removal is skipped when the folder is absent.
        if (Files.exists(PACK.get())) {
            TestPacks.remove("j1_pink_sword");
        }
        SPAWNED.forEach(Entity::m_146870_);
        SPAWNED.clear();
        ServerPlayer player = TestGame.player();
        player.m_5810_();
        player.m_20260_(false);
        // Also resets use, a flag and the sword's cooldown state, all of which the breath tests
        // change.
        player.m_36335_().m_41527_(ModItems.PINK_SWORD.get());
    }

    @Test
    void hitMarksAndSlowsTheTargetAndSplashesTheBoxAhead() {
        ServerPlayer player = holder(1000.5, 100.5);
        Zombie target = zombie(1000.5, 102.5);
        Zombie ahead = zombie(1000.5, 104.5);
        Zombie behind = zombie(1000.5, 98.5);

        hit(player, target);

        assertEquals(1, MarkTracker.getMarks(target));
        // One mark cuts movement speed 0.23 by 8%, giving 0.2116.
        assertEquals(0.23 * (1 - 0.08), target.m_21133_(Attributes.f_22279_), 1e-9);
        // The attribute's 4.0 drops by 15% to 3.4.
        assertEquals(4.0 * (1 - 0.15), target.m_21133_(Attributes.f_22283_), 1e-9);
        assertEquals(1, MarkTracker.getMarks(ahead));
        // The zombie two blocks further ahead takes half the attack and a mark; the one behind at
        // 98.5 takes nothing.
        assertEquals(20 - attack(player) * 0.5, ahead.m_21223_(), 1e-6);
        assertEquals(0, MarkTracker.getMarks(behind));
        assertEquals(20, behind.m_21223_());
    }

    @Test
    void bonusHitRollAddsTwoMarksAndFiveDamage() {
        ServerPlayer player = holder(1020.5, 100.5);
        Zombie bonus = zombie(1020.5, 102.5);
        TestGame.attack(player, bonus, 5000); // first float 0.086 < 0.15
        // One mark from the hit plus two from the bonus.
        assertEquals(3, MarkTracker.getMarks(bonus));
        assertEquals(20 - attack(player) - 5, bonus.m_21223_(), 1e-6);
        // Three marks cut speed by 3 × 8 = 24%.
        assertEquals(0.23 * (1 - 0.24), bonus.m_21133_(Attributes.f_22279_), 1e-9);
    }

    @Test
    void marksDetonateWhenTheTimerRunsOut() {
        ServerPlayer player = holder(1030.5, 100.5);
        Zombie target = zombie(1030.5, 102.5);
        hit(player, target);
        float health = target.m_21223_();

        // At 119 ticks the mark is still there; it detonates on the 120th.
        ticks(119);
        assertEquals(1, MarkTracker.getMarks(target));
        ticks(1);
        assertEquals(0, MarkTracker.getMarks(target));
        // One mark detonates for 4, and the speed cut goes away with it.
        assertEquals(health - 4, target.m_21223_(), 1e-6);
        assertEquals(0.23, target.m_21133_(Attributes.f_22279_), 1e-9);

        // 4 marks detonate for 8 and push the mobs around away from the target
        Zombie east = zombie(1033.0, 102.5);
        // Max health and health set to 100 so the repeated hits cannot kill the target.
        target.m_21051_(Attributes.f_22276_).m_22100_(100);
        target.m_21153_(100);
        for (int i = 0; i < 4; i++) {
            hit(player, target);
            // 11 ticks between hits, and each hit adds a mark.
            ticks(11);
        }
        health = target.m_21223_();
        // 11 ticks have already passed since the last hit, and 109 more make 120, so the timer
        // counts from the newest mark.
        ticks(109);
        assertEquals(health - 8, target.m_21223_(), 1e-6);
        // The zombie east at x 1033, from the target at 1030.5, moves at +1.5 along x.
        assertEquals(1.5, east.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void seventhMarkDetonatesAtFullStrengthOnTheNextHit() {
        ServerPlayer player = holder(1040.5, 100.5);
        Zombie target = zombie(1040.5, 102.5);
        target.m_21051_(Attributes.f_22276_).m_22100_(100);
        target.m_21153_(100);
        Zombie nearby = zombie(1038.0, 102.5);

        for (int i = 0; i < 7; i++) {
            hit(player, target);
            ticks(11);
        }
        // Seven marks held, and the zombie nearby at 1038 is still unhurt, so reaching 7 alone
        // does not detonate.
        assertEquals(7, MarkTracker.getMarks(target));
        assertEquals(20, nearby.m_21223_());

        hit(player, target);
        // The seven marks detonate and the new hit leaves a single fresh mark.
        assertEquals(1, MarkTracker.getMarks(target));
        // Eight hits cost 8 × attack, plus 16 from seven marks, against 8 for four marks and 4 for
        // one.
        assertEquals(100 - 8 * attack(player) - 16, target.m_21223_(), 1e-4);
        // undead nearby take 10 and are thrown up
        assertEquals(10, nearby.m_21223_(), 1e-6);
        // The nearby zombie is thrown upward at 0.8.
        assertEquals(0.8, nearby.m_20184_().f_82480_, 1e-9);
    }
}
