// Stand-in for net.minecraft.util.SpawnUtil: tries to spawn a mob on a free spot near a position.
package net.minecraft.util;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnUtil {
    /**
     * trySpawnMob: up to {@code attempts} random columns within {@code range} blocks; in each,
     * scans down from {@code yOffset} above to {@code yOffset} below for a spot the strategy accepts.
     */
    public static <T extends Mob> Optional<T> m_216403_(EntityType<T> type, MobSpawnType spawnType, ServerLevel level,
            BlockPos origin, int attempts, int range, int yOffset, Strategy strategy) {
        for (int i = 0; i < attempts; i++) {
            int dx = level.f_46441_.m_216339_(-range, range);
            int dz = level.f_46441_.m_216339_(-range, range);
            for (int dy = yOffset; dy >= -yOffset; dy--) {
                BlockPos pos = origin.m_7918_(dx, dy, dz);
                if (!strategy.m_216427_(level, pos, level.m_8055_(pos), pos.m_7495_(), level.m_8055_(pos.m_7495_()))) continue;
                T mob = type.m_20615_(level);
                if (mob == null) return Optional.empty();
                mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
                level.m_7967_(mob);
                return Optional.of(mob);
            }
        }
        return Optional.empty();
    }

    public interface Strategy {
        /** LEGACY_IRON_GOLEM: air (or a non-colliding block) on top of a solid block. */
        Strategy f_216412_ = (level, pos, state, below, belowState) ->
                state.m_60812_(level, pos).m_83281_() && !belowState.m_60795_() && !belowState.m_60812_(level, below).m_83281_();

        /** canSpawnOn */
        boolean m_216427_(ServerLevel level, BlockPos pos, BlockState state, BlockPos below, BlockState belowState);
    }
}
