// Stand-in for net.minecraft.world.entity.ai.sensing.GolemSensor.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class GolemSensor {
    /** golemDetected: the villager remembers that a golem appeared */
    public static void m_26649_(LivingEntity entity) {
        entity.m_6274_().m_21879_(MemoryModuleType.GOLEM_DETECTED_RECENTLY, true);
    }
}
