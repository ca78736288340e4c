// Stand-in for net.minecraft.world.effect.MobEffect: the start, tick and end hooks that LivingEntity calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** applyEffectTick: called when isDurationEffectTick says so */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) { return false; }
    /** addAttributeModifiers: the start hook */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {}
    /** removeAttributeModifiers: the end hook */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {}

    /** getDescriptionId: effect.<namespace>.<path> */
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }
}
