// Stand-in for net.minecraft.world.entity.monster.warden.WardenAi.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class WardenAi {
    /** updateActivity: the brain fights whatever its attack-target memory holds, else the mob's target */
    public static void m_219505_(Warden warden) {
        if (warden.m_5448_() != null) warden.m_6274_().m_21879_(MemoryModuleType.f_26372_, warden.m_5448_());
    }
}
