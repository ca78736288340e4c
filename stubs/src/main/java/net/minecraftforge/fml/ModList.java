// Stand-in for net.minecraftforge.fml.ModList: the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Minecraft, Forge and the APIs the stand-in provides (JEI, Curios); mod ids are added as they load. */
    private final Set<String> ids = new LinkedHashSet<>(Set.of("minecraft", "forge", "jei", "curios"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    /** Plain: marks a mod id as loaded (the loading context does it for its mod). */
    public void add(String modId) {
        ids.add(modId);
    }
}
