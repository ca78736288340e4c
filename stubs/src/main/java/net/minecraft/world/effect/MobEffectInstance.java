// Stand-in for net.minecraft.world.effect.MobEffectInstance: an effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect / getDuration / getAmplifier / isAmbient / isVisible / showIcon */
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }

    /** One tick on the entity (a duration of -1 never runs out); false once it has run out. */
    public boolean tick(LivingEntity entity) {
        // Unlike vanilla's tick, this takes no expiry callback and keeps no hidden weaker instance
        // to fall back to when it runs out.
        if (duration == 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() { return effect.m_19481_() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
