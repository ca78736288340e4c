// Stand-in for net.minecraft.core.Direction.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx;
    private final int dy;
    private final int dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getStepX */
    public int m_122429_() { return dx; }

    /** getStepY */
    public int m_122430_() { return dy; }

    /** getStepZ */
    public int m_122431_() { return dz; }

    /** getOpposite */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /** getNearest(x, y, z): the direction closest to the vector */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector gives DOWN here; the game's gives NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** getAxis, reduced to horizontal/vertical */
    public boolean isHorizontal() { return dy == 0; }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL;

        @Override
        public boolean test(Direction d) { return d.isHorizontal(); }

        @Override
        public Iterator<Direction> iterator() { return Arrays.stream(Direction.values()).filter(this).iterator(); }
    }
}
