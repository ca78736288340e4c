/*
 * Checks that a honey sword hit on a target splits it into a tagged child when a honey bottle is
 * in the inventory. The cut reaches only targets that are not enemies, or enemies named in the
 * splittable entity tag. setUp moves the world clock far enough forward that a fresh target may
 * split. Splitting is blocked for children, within a per-target cooldown, and when no bottle is
 * held. tearDown removes every living entity near the player and restores the clock and game mode.
 */
package com.norvanix.life.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.item.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 8: a honey sword hit with a honey bottle splits the target; non-enemies take at most 1. */
class HoneySwordTest {
    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private ServerPlayer player;
    /**
     * World time saved before the shift, so tearDown can put the clock back.
     */
    private long time;

    @BeforeEach
    void setUp() {
        time = level.m_46467_();
        level.setGameTime(time + 1000); // a never-split target splits from world time 160 on
        player = TestGame.player();
        player.m_6034_(2100.5, 64, 0.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HONEY_SWORD.get()));
    }

    @AfterEach
    void tearDown() {
        // Discards every living entity within 8 blocks except the player, so turtles from one test
        // are not counted by turtles() in the next.
        level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(8), e -> e != player).forEach(LivingEntity::m_146870_);
        level.setGameTime(time);
        // One test switches creative on, so it is switched off here every time.
        player.setCreative(false);
        TestGame.player();
    }

    private List<LivingEntity> turtles() {
        // Counts turtles within 8 blocks of the player, which includes any split child.
        return level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(8), e -> e.m_6095_() == EntityType.TURTLE);
    }

    @Test
    void hitWithHoneySplitsAPassiveMobAndIsCapped() {
        LivingEntity turtle = TestGame.spawn(EntityType.TURTLE, player, 2);
        // Two bottles in slot 5, so the one used can be seen.
        player.m_150109_().m_6836_(5, new ItemStack(Items.f_42787_, 2));

        TestGame.attack(player, turtle, 0);

        // A turtle at 30 health drops to 29, since the sword's 6 damage is capped to 1 for
        // non-enemies.
        assertEquals(29.0F, turtle.m_21223_()); // 6 attack damage capped to 1
        List<LivingEntity> turtles = turtles();
        assertEquals(2, turtles.size());
        // Whichever turtle is not the one struck is the child.
        LivingEntity child = turtles.get(0) == turtle ? turtles.get(1) : turtles.get(0);
        assertTrue(child.getPersistentData().m_128471_("life_split_child"));
        // 2 bottles become 1.
        assertEquals(1, player.m_150109_().m_8020_(5).m_41613_());
        // A new item appears in the main inventory in place of the bottle that was used.
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42590_)));
    }

    @Test
    void childrenCooldownAndMissingHoneyStopTheSplit() {
        LivingEntity turtle = TestGame.spawn(EntityType.TURTLE, player, 2);
        TestGame.attack(player, turtle, 0); // no honey: no split, and no cooldown started
        assertEquals(1, turtles().size());

        player.m_150109_().m_6836_(5, new ItemStack(Items.f_42787_, 3));
        player.setCreative(true);
        TestGame.attack(player, turtle, 0);
        assertEquals(3, player.m_150109_().m_8020_(5).m_41613_()); // creative keeps the bottle
        assertEquals(2, turtles().size());

        TestGame.attack(player, turtle, 0); // within the 160-tick cooldown of this target
        for (LivingEntity t : turtles()) {
            if (t != turtle) TestGame.attack(player, t, 0); // a child never splits
        }
        assertEquals(2, turtles().size());

        // Moving the clock 160 ticks forward ends this target's cooldown, so the parent splits
        // again.
        level.setGameTime(level.m_46467_() + 160);
        TestGame.attack(player, turtle, 0);
        assertEquals(3, turtles().size());
    }

    @Test
    void enemiesSplitOnlyWhenTaggedAndAreNotCapped() {
        player.m_150109_().m_6836_(5, new ItemStack(Items.f_42787_, 2));
        LivingEntity zombie = TestGame.spawn(EntityType.ZOMBIE, player, 2);
        TestGame.attack(player, zombie, 0);
        // The zombie takes the full 6, with no cap, and the bottle count stays at 2 because
        // nothing split.
        assertEquals(20 - 6.0F, zombie.m_21223_());
        assertEquals(2, player.m_150109_().m_8020_(5).m_41613_());

        try {
            // Adds zombies to the splittable tag through a data pack, so the next hit splits it.
            TestPacks.write("j2_honey", "life/tags/entity_types/splittable.json", "{\"values\": [\"minecraft:zombie\"]}");
            TestGame.attack(player, zombie, 0);
            assertEquals(2, level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(8),
                    e -> e.m_6095_() == EntityType.ZOMBIE).size());
        } finally {
            // Runs even on a failed assertion, so the tag never outlives this test.
            TestPacks.remove("j2_honey");
        }
    }
}
