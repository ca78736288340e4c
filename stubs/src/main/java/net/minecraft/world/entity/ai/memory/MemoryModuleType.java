// Stand-in for net.minecraft.world.entity.ai.memory.MemoryModuleType.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    /** ATTACK_TARGET */
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<Boolean> GOLEM_DETECTED_RECENTLY = new MemoryModuleType<>("golem_detected_recently");

    private final String name;

    /**
     * Not put in a registry, unlike the real memory types.
     */
    private MemoryModuleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
