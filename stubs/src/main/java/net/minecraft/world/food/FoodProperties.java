// Stand-in for net.minecraft.world.food.FoodProperties: nutrition, saturation and effects of a food.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<Effect> effects;

    private FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat, List<Effect> effects) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
        this.effects = effects;
    }

    /** getNutrition / getSaturationModifier / canAlwaysEat */
    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturationModifier; }
    public boolean m_38747_() { return canAlwaysEat; }
    /** The effects given on eating, each with its chance. */
    public List<Effect> effects() { return effects; }

    /**
     * Keeps the supplier unresolved; Forge's getEffects hands back pairs of resolved instance and
     * chance.
     */
    public record Effect(Supplier<MobEffectInstance> effect, float chance) {}

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        /**
         * No builder method sets this, so canAlwaysEat is always false.
         */
        private boolean canAlwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        /** nutrition / saturationMod */
        public Builder m_38760_(int n) { nutrition = n; return this; }
        public Builder m_38758_(float s) { saturationModifier = s; return this; }
        /** effect(supplier, chance) (Forge's supplier form) */
        public Builder effect(Supplier<MobEffectInstance> effect, float chance) { effects.add(new Effect(effect, chance)); return this; }
        /** build */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, canAlwaysEat, List.copyOf(effects)); }
    }
}
