// Stand-in for net.minecraft.world.level.BlockGetter: block states, block entities and fluids by
// position, and a ray cast (clip) over them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * clip: walks the cells the ray crosses, in order, and returns the first block or fluid shape
     * hit (with the face entered), or a miss at the ray's end.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double[] o = {from.x, from.y, from.z};
        double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = {(int) Math.floor(o[0]), (int) Math.floor(o[1]), (int) Math.floor(o[2])};
        int[] step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d[i]);
            tMax[i] = step[i] > 0 ? (cell[i] + 1 - o[i]) / d[i] : step[i] < 0 ? (o[i] - cell[i]) / -d[i] : Double.MAX_VALUE;
        }
        // The walk stops after 4096 cells and reports a miss; vanilla's traversal has no such cap
        // and visits every cell to the ray's end.
        for (int n = 0; n < 4096; n++) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = m_8055_(pos);
            List<AABB> boxes = new ArrayList<>(ctx.m_45694_(state, this, pos).m_83299_());
            boxes.addAll(ctx.m_45698_(state.m_60819_(), this, pos).m_83299_());
            BlockHitResult best = null;
            for (AABB box : boxes) {
                // Only the ClipContext shapes are tested; vanilla also lets a block's interaction
                // shape override the hit face.
                BlockHitResult hit = clipBox(box.m_82338_(pos), from, to, pos);
                if (hit != null && (best == null || hit.m_82450_().m_82557_(from) < best.m_82450_().m_82557_(from))) best = hit;
            }
            if (best != null) return best;
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[axis] > 1.0) break;
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
        return BlockHitResult.m_82426_(to, Direction.m_122372_(-d[0], -d[1], -d[2]), BlockPos.m_274561_(to.x, to.y, to.z));
    }

    private static BlockHitResult clipBox(AABB box, Vec3 from, Vec3 to, BlockPos pos) {
        Optional<Vec3> at = box.m_82371_(from, to);
        if (at.isEmpty()) return null;
        Vec3 p = at.get();
        if (box.m_82390_(from)) return new BlockHitResult(p, Direction.m_122372_(from.x - to.x, from.y - to.y, from.z - to.z), pos, true);
        double e = 1.0E-7;
        Direction face = Math.abs(p.x - box.f_82288_) < e ? Direction.WEST : Math.abs(p.x - box.f_82291_) < e ? Direction.EAST
                : Math.abs(p.y - box.f_82289_) < e ? Direction.DOWN : Math.abs(p.y - box.f_82292_) < e ? Direction.UP
                : Math.abs(p.z - box.f_82290_) < e ? Direction.NORTH : Direction.SOUTH;
        return new BlockHitResult(p, face, pos, false);
    }
}
