// Stand-in for net.minecraft.world.item.context.BlockPlaceContext: where and by whom a block item is
// being placed. The clicked block itself is replaced only when it is air.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext {
    private final Level level;
    @Nullable private final Player player;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
    }

    /** getLevel */
    public Level m_43725_() { return level; }

    /** getPlayer */
    @Nullable
    public Player m_43723_() { return player; }

    /** getItemInHand */
    public ItemStack m_43722_() { return itemStack; }

    /** getClickedPos: the clicked block when it is air, else the block in front of the clicked face */
    public BlockPos m_8083_() {
        BlockPos hit = hitResult.m_82425_();
        return level.m_8055_(hit).m_60795_() ? hit : hit.m_121945_(hitResult.m_82434_());
    }

    /** canPlace: the target position holds air or a fluid */
    public boolean m_7059_() {
        return level.m_8055_(m_8083_()).m_60795_() || !level.m_6425_(m_8083_()).m_76178_();
    }

    /** getHorizontalDirection: the horizontal direction the player looks in (north without a player) */
    public Direction m_8125_() {
        if (player == null) return Direction.NORTH;
        Vec3 look = player.m_20154_();
        if (Math.abs(look.f_82479_) > Math.abs(look.f_82481_)) return look.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        return look.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
