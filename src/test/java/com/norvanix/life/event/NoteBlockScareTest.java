/*
 * Drives the note block handler by posting a play event at a built spot and counting iron golems
 * within 16 blocks of it. build lays a 17-by-17 stone floor one block below the note position,
 * with stone there and a zombie head above. villagers lines villagers up along +x from the block.
 * play posts the event and returns the nearby golems. cleanUp removes every entity in that box,
 * clears the three layers the build touched and restores the game time, which the cooldown test
 * moves forward.
 */
package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.NoteBlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 22: a skull on a playing note block near 3+ villagers scares them into summoning iron golems. */
class NoteBlockScareTest {
    private final ServerLevel level = TestGame.game().server.m_129783_();
    /**
     * Saved so cleanUp can undo the 200-tick jump made in the cooldown test.
     */
    private final long gameTime = level.m_46467_();
    private BlockPos note;

    /** A stone floor around the note block (with a zombie head on it) for golems to stand on. */
    private void build(BlockPos at) {
        note = at;
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                level.m_7731_(at.m_7918_(dx, -1, dz), Blocks.f_50069_.m_49966_(), 2);
            }
        }
        // The stand-in has no note block; the handler reads only the position and the block above.
        level.m_7731_(at, Blocks.f_50069_.m_49966_(), 2);
        level.m_7731_(at.m_7494_(), Blocks.f_50314_.m_49966_(), 2);
    }

    private void villagers(int count) {
        for (int i = 0; i < count; i++) {
            Villager v = EntityType.VILLAGER.m_20615_(level);
            // Villagers stand at 2.5, 3.5, 4.5 … blocks along +x from the block, well inside the
            // 16-block counting box.
            v.m_6034_(note.m_123341_() + 2.5 + i, note.m_123342_(), note.m_123343_() + 0.5);
            level.m_7967_(v);
        }
    }

    /** The game's note block play (NoteBlockEvent.Play), then the golems around it. */
    private List<IronGolem> play() {
        // Golems are counted right after the post returns with no tick between, so any summoning
        // must happen inside the handler during this call.
        MinecraftForge.EVENT_BUS.post(new NoteBlockEvent.Play(level, note, level.m_8055_(note)));
        return level.m_45976_(IronGolem.class, box());
    }

    private AABB box() {
        return new AABB(note).m_82400_(16);
    }

    @AfterEach
    void cleanUp() {
        // Removes summoned golems and villagers using the same box that play counts in.
        level.m_45976_(Entity.class, box()).forEach(Entity::m_146870_);
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    level.m_7731_(note.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        level.setGameTime(gameTime);
    }

    @Test
    void threeVillagersSummonOneGolemAndRememberIt() {
        build(new BlockPos(4300, 64, 10));
        villagers(3);
        // Three villagers meet the minimum, so one golem appears, and every villager then holds
        // the golem-detected memory as true.
        assertEquals(1, play().size());
        for (Villager v : level.m_45976_(Villager.class, box())) {
            assertTrue(v.m_6274_().m_21952_(MemoryModuleType.GOLEM_DETECTED_RECENTLY).orElse(false));
        }
    }

    @Test
    void tooFewVillagersSummonNothingButStartTheCooldown() {
        build(new BlockPos(4300, 64, 60));
        villagers(2);
        // Two villagers summon nothing, yet the play still starts a cooldown: a third villager
        // added and played in the same tick gives no golem. Only after moving game time 200 ticks
        // ahead does one appear, so the cooldown lasts at most 200 ticks.
        assertEquals(0, play().size());
        villagers(1);
        assertEquals(0, play().size());
        level.setGameTime(gameTime + 200);
        assertEquals(1, play().size());
    }
}
