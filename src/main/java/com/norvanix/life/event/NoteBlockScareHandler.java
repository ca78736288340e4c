/*
 * Reacts to a note block playing on the server when one of six block types sits directly on top of
 * it. A cooldown per position, held in the static LAST_SCARE map, limits each note block to one
 * scare per 200 ticks, and old entries are pruned now and then. When at least three living
 * villagers are within 16 blocks, it tries to summon iron golems: one per three villagers, at most
 * three, minus those already present. It then shows particles over the note block and each
 * villager.
 */
package com.norvanix.life.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.SpawnUtil;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.sensing.GolemSensor;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.NoteBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 头颅放在音符盒上播放音乐 → 惊扰附近村民（按村民数量比例召唤铁傀儡）。
 */
@Mod.EventBusSubscriber(modid = "life")
public class NoteBlockScareHandler {

    private static final int SCARE_RADIUS = 16;
    private static final int VILLAGERS_PER_GOLEM = 3;
    private static final int MAX_GOLEMS = 3;
    private static final int COOLDOWN_TICKS = 200; // 10秒
    /**
     * Keys combine dimension and position, so equal coordinates in different dimensions have
     * separate cooldowns. lastPrune starts at 0.
     */
    private static final Map<GlobalPos, Long> LAST_SCARE = new HashMap<>();
    private static long lastPrune;

    @SubscribeEvent
    public static void onNoteBlockPlay(NoteBlockEvent.Play event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        BlockPos notePos = event.getPos();
        // The block checked is the one directly above the note block.
        BlockPos skullPos = notePos.m_7494_();
        BlockState skullState = level.m_8055_(skullPos);

        if (!isScarySkull(skullState)) return;

        // 冷却
        long gameTime = level.m_46467_();
        // The cooldown is 200 ticks per note block position and dimension. It is stored before
        // villagers are counted, so a play that summons nothing still starts it.
        GlobalPos key = GlobalPos.m_122643_(level.m_46472_(), notePos);
        Long lastTime = LAST_SCARE.get(key);
        // Example: after a scare at tick 1000, a play at 1150 is ignored because 150 < 200, while
        // a play at 1200 goes ahead.
        if (lastTime != null && gameTime - lastTime < COOLDOWN_TICKS) return;
        LAST_SCARE.put(key, gameTime);

        // 每1200tick清理一次超过30秒的旧条目
        if (Math.abs(gameTime - lastPrune) >= 1200) {
            lastPrune = gameTime;
            // Pruning runs on the first play 1200 or more ticks from the last prune (either way, as
            // another world's time may lie ahead). It drops entries older than 600 ticks, well past
            // the cooldown, so it never shortens one.
            LAST_SCARE.entrySet().removeIf(e -> gameTime - e.getValue() > 600);
        }

        // The client-side return above means only server levels reach this cast.
        ServerLevel serverLevel = (ServerLevel) level;
        // The note block's cube grows by 16 on each side, giving a box 33 blocks across.
        AABB aabb = new AABB(notePos).m_82400_(SCARE_RADIUS);

        List<Villager> villagers = level.m_6443_(Villager.class, aabb, e -> e.m_6084_());

        int villagerCount = villagers.size();
        // With fewer than three villagers nothing else happens, not even particles, but the
        // cooldown has already started.
        if (villagerCount < VILLAGERS_PER_GOLEM) return;

        // 计算应有铁傀儡数量，不超过上限，并减去场上已有的
        int targetGolems = Math.min(villagerCount / VILLAGERS_PER_GOLEM, MAX_GOLEMS);
        int existingGolems = level.m_6443_(IronGolem.class, aabb, LivingEntity::m_6084_).size();
        int toSpawn = Math.max(0, targetGolems - existingGolems);

        int spawned = 0;
        for (int i = 0; i < toSpawn; i++) {
            // A call can fail to place a golem. Failures are not retried, so spawned may end up
            // below toSpawn.
            if (SpawnUtil.m_216403_(EntityType.f_20460_, MobSpawnType.MOB_SUMMONED,
                    serverLevel, notePos, 10, 8, 6, SpawnUtil.Strategy.f_216412_).isPresent()) {
                spawned++;
            }
        }

        // The sensor call runs for every counted villager, but only when at least one golem
        // actually appeared.
        if (spawned > 0) {
            villagers.forEach(GolemSensor::m_26649_);
        }

        // 粒子效果
        serverLevel.m_8767_(ParticleTypes.f_123792_,
                notePos.m_123341_() + 0.5, notePos.m_123342_() + 1.2, notePos.m_123343_() + 0.5,
                10, 0.5, 0.3, 0.5, 0.02);

        // Every counted villager gets this call and its own particles above the head, whether or
        // not a golem spawned.
        for (Villager villager : villagers) {
            villager.m_5796_();
            serverLevel.m_8767_(ParticleTypes.f_123792_,
                    villager.m_20185_(), villager.m_20186_() + 1.5, villager.m_20189_(),
                    5, 0.3, 0.2, 0.3, 0.02);
        }
    }

    /**
     * Returns true when the state is any one of six blocks. Any other block, air included, cancels
     * the scare.
     */
    private static boolean isScarySkull(BlockState state) {
        return state.m_60713_(Blocks.f_50314_)
            || state.m_60713_(Blocks.f_50315_)
            || state.m_60713_(Blocks.f_50310_)
            || state.m_60713_(Blocks.f_50311_)
            || state.m_60713_(Blocks.f_50312_)
            || state.m_60713_(Blocks.f_50313_);
    }
}
