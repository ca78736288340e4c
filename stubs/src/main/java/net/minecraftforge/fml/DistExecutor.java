// Stand-in for net.minecraftforge.fml.DistExecutor: runs code only on the given physical side.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The physical side this process is (the launcher runs a client with an integrated server). */
    public static Dist dist = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (dist == side) {
            toRun.get().run();
        }
    }
}
