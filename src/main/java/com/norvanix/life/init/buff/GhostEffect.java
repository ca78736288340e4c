/*
 * A beneficial effect with no behavior of its own beyond the MobEffect defaults.
 */
package com.norvanix.life.init.buff;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * 幽灵（Ghost）效果。
 */
public class GhostEffect extends MobEffect {
    public GhostEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAADDFF);
    }
}
