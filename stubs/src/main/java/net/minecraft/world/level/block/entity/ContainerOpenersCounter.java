// Stand-in for net.minecraft.world.level.block.entity.ContainerOpenersCounter: counts the players
// with a container open and reports open/close/count changes; the first opener schedules a block
// tick 5 ticks on, in which the block rechecks the openers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class ContainerOpenersCounter {
    private int openCount;

    /** onOpen */
    protected abstract void m_142292_(Level level, BlockPos pos, BlockState state);

    /** onClose */
    protected abstract void m_142289_(Level level, BlockPos pos, BlockState state);

    /** openerCountChanged */
    protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int oldCount, int newCount);

    /** isOwnContainer(player) */
    protected abstract boolean m_142718_(Player player);

    /** incrementOpeners */
    public void m_155452_(Player player, Level level, BlockPos pos, BlockState state) {
        int old = openCount++;
        if (old == 0) {
            m_142292_(level, pos, state);
            level.m_186460_(pos, state.m_60734_(), 5);
        }
        m_142148_(level, pos, state, old, openCount);
    }

    /** decrementOpeners */
    public void m_155468_(Player player, Level level, BlockPos pos, BlockState state) {
        if (openCount == 0) return;
        int old = openCount--;
        if (openCount == 0) m_142289_(level, pos, state);
        m_142148_(level, pos, state, old, openCount);
    }

    /** recheckOpeners: recounts players within 5 blocks whose open menu is this container's */
    public void m_155476_(Level level, BlockPos pos, BlockState state) {
        int count = level.m_6443_(Player.class, new AABB(pos).m_82400_(5.0), this::m_142718_).size();
        int old = openCount;
        if (old == count) return;
        openCount = count;
        if (count == 0) m_142289_(level, pos, state);
        else if (old == 0) m_142292_(level, pos, state);
        m_142148_(level, pos, state, old, count);
    }
}
