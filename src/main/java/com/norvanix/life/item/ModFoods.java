/*
 * Food property constants, each built once at class load and shared by any item that references
 * them, e.g. GREEN_APPLE in ModItems.
 */
package com.norvanix.life.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public class ModFoods {
    /**
     * The first two effects have chance 1 and apply on every eat; the third has chance 0.03, about
     * 3 eats in 100, and lasts 300 with amplifier 10. Suppliers give each eat a fresh
     * MobEffectInstance.
     */
    public static final FoodProperties BAD = new FoodProperties.Builder()
            .m_38760_(1)
            .m_38758_(1.1f)
            .effect(()->new MobEffectInstance(MobEffects.f_19613_, 200), 1)
            .effect(()->new MobEffectInstance(MobEffects.f_19604_, 200), 1)
            .effect(()->new MobEffectInstance(MobEffects.f_19605_, 300, 10), 0.03f)
            .m_38767_();

    public static final FoodProperties GREEN_APPLE = new FoodProperties.Builder()
            .m_38760_(1)
            .m_38758_(1f)
            .m_38767_();
}
