/*
 * Calms nearby non-hostile mobs around jukeboxes that hold the bamboo tube item. A right-click on
 * any jukebox records its position in PLAYING under the level's key. Once every 20 server ticks
 * the recorded positions are rechecked, and only those whose jukebox slot 0 holds
 * ModItems.BAMBOO_TUBE are kept. On each living tick, a Mob that is neither Enemy nor Player and
 * lies within range of a kept position has its targets cleared and its navigation stopped.
 */
package com.norvanix.life.event;

import com.norvanix.life.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 竹笛效果：点唱机中播放竹笛时，该位置 12 格半径内的非敌对 Mob 会被安抚（清除仇恨并停止寻路）。
 */
@Mod.EventBusSubscriber(modid = "life")
public class BambooTubeHandler {

    // 每个维度中正在播放竹笛的点唱机位置 (level resourcekey -> positions)
    private static final Map<ResourceKey<Level>, Set<BlockPos>> PLAYING =
            new HashMap<>();

    /**
     * onLivingTick compares against the square, CALM_RADIUS_SQ = 12 * 12 = 144, not against the
     * radius itself.
     */
    private static final int CALM_RADIUS = 12;
    private static final int CALM_RADIUS_SQ = CALM_RADIUS * CALM_RADIUS;

    /**
     * Counts END-phase server ticks; the rescan runs only on counts 20, 40, 60 and so on.
     */
    private static int scanTimer = 0;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // PLAYING is only filled on levels where m_5776_ is false.
        if (level.m_5776_()) return;

        BlockState state = level.m_8055_(event.getPos());
        if (!(state.m_60734_() instanceof JukeboxBlock)) return;

        // 记录点唱机位置供定期重新检查
        ResourceKey<Level> dim = level.m_46472_();
        // The position is recorded whatever the jukebox holds. It stays tracked only if the next
        // rescan finds the tube in slot 0, so a jukebox that is empty at that point must be
        // right-clicked again.
        PLAYING.computeIfAbsent(dim, k -> new HashSet<>()).add(event.getPos().m_7949_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        scanTimer++;
        if (scanTimer % 20 != 0) return; // 每秒扫描一次

        List<ResourceKey<Level>> emptyDims = new ArrayList<>();

        for (ServerLevel level : event.getServer().m_129785_()) {
            ResourceKey<Level> dim = level.m_46472_();
            Set<BlockPos> tracked = PLAYING.getOrDefault(dim, null);
            if (tracked == null || tracked.isEmpty()) continue;

            // 验证 jukebox 仍在播放竹笛
            Set<BlockPos> stillPlaying = new HashSet<>();
            for (BlockPos pos : tracked) {
                // Positions that fail the m_46749_ check are not copied into stillPlaying, so they
                // drop out of tracking.
                if (!level.m_46749_(pos)) continue;
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof JukeboxBlockEntity jb) {
                    if (jb.m_8020_(0).m_41720_() == ModItems.BAMBOO_TUBE.get()) {
                        stillPlaying.add(pos);
                    }
                }
            }

            // A fresh set replaces the old one, so onLivingTick always reads the latest rescan. A
            // level left with no positions is queued for removal instead.
            if (stillPlaying.isEmpty()) {
                emptyDims.add(dim);
            } else {
                PLAYING.put(dim, stillPlaying);
            }
        }

        // After removal, a level comes back into PLAYING only through a new right-click.
        for (ResourceKey<Level> dim : emptyDims) {
            PLAYING.remove(dim);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // 敌对生物和玩家不受影响，只作用于其余 Mob
        if (entity instanceof Enemy || entity instanceof Player) return;
        if (!(entity instanceof Mob mob)) return;

        Level level = entity.m_9236_();
        if (level.m_5776_()) return;

        ResourceKey<Level> dim = level.m_46472_();
        Set<BlockPos> jukeboxes = PLAYING.get(dim);
        if (jukeboxes == null || jukeboxes.isEmpty()) return;

        BlockPos entityPos = entity.m_20183_();
        for (BlockPos jp : jukeboxes) {
            // The m_123331_ value between the two block positions is compared with 144, so no
            // square root is taken. The break stops at the first jukebox in range, because
            // clearing once per tick is enough.
            if (entityPos.m_123331_(jp) <= CALM_RADIUS_SQ) {
                // 安抚生物：清除仇恨并停止寻路
                entity.m_6703_(null);
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
                break;
            }
        }
    }
}
