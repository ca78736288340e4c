// Stand-in for net.minecraft.client.renderer.item.ClampedItemPropertyFunction: an item model property, clamped to 0..1.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    /** unclampedCall(stack, level, entity, seed) */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
