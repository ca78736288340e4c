// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** getBaseValue / setBaseValue */
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    /** getModifier(uuid) */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public AttributeModifier getModifier(UUID id) { return m_22111_(id); }
    /** addTransientModifier / addPermanentModifier: a modifier whose id is present is refused */
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22125_(AttributeModifier m) { m_22118_(m); }
    /**
     * Same as a transient add here; the real one also saves permanent modifiers with the entity.
     */
    public void addPermanentModifier(AttributeModifier m) { m_22125_(m); }
    /** removeModifier(uuid) */
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void removeModifier(UUID id) { m_22120_(id); }

    /** getValue: (base + additions) scaled by the summed base multipliers, then each total multiplier, clamped */
    public double m_22135_() {
        // Recomputed on every read; the real instance caches it until something changes.
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.m_6740_(r);
    }
}
