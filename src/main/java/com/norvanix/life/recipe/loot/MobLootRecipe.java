/*
 * Holds one mob-loot drop: an output, a chance and the conditions that MobLootHandler checks when
 * a player kills an entity. Empty ingredients and null ids or types mean no condition, weather
 * flags set to false add nothing, and the Y range is always applied. The recipe is registered with
 * the vanilla recipe system, which loads and lists it. Matching always returns false, since the
 * handler reads the getters itself. The constructor copies the output stack, effect list and
 * attribute map, so later changes to the arguments do not reach the recipe.
 */
package com.norvanix.life.recipe.loot;

import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * 杀怪配方。
 *
 * 玩家击杀特定生物时，有概率获得自定义产物。
 */
public class MobLootRecipe implements Recipe<Container> {

    private final ResourceLocation id;
    private final Ingredient weapon;             // Ingredient.empty() = 不限
    private final EntityType<?> mob;             // null = 不限
    private final Ingredient mobType;            // Ingredient.empty() = 不限
    private final ItemStack output;
    private final double chance;

    // 可选条件
    private final ResourceLocation dimension;
    /**
     * When true, the victim's level must be thundering.
     */
    private final boolean isThundering;
    /**
     * When true, the victim's level must be raining.
     */
    private final boolean isRaining;
    /**
     * Inclusive lower bound on the victim's Y.
     */
    private final int minY;
    /**
     * Inclusive upper bound on the victim's Y.
     */
    private final int maxY;
    /**
     * A null biome accepts any biome.
     */
    private final ResourceLocation biome;
    /**
     * Each entry needs the killer to have that effect at an amplifier of at least the entry's.
     */
    private final List<MobEffectInstance> requiredEffects;
    /**
     * Maps each attribute to the minimum value the killer must have.
     */
    private final Map<Attribute, Double> requiredAttributes;

    public MobLootRecipe(ResourceLocation id, Ingredient weapon, EntityType<?> mob,
                         Ingredient mobType, ItemStack output, double chance,
                         ResourceLocation dimension, boolean isThundering, boolean isRaining,
                         int minY, int maxY, ResourceLocation biome,
                         List<MobEffectInstance> requiredEffects,
                         Map<Attribute, Double> requiredAttributes) {
        this.id = id;
        this.weapon = weapon;
        this.mob = mob;
        this.mobType = mobType;
        // The copy keeps the recipe's output apart from the caller's stack.
        this.output = output.m_41777_();
        this.chance = chance;
        this.dimension = dimension;
        this.isThundering = isThundering;
        this.isRaining = isRaining;
        this.minY = minY;
        this.maxY = maxY;
        this.biome = biome;
        // List.copyOf and Map.copyOf make unmodifiable copies and throw on a null collection,
        // element, key or value, so callers pass empty ones for no conditions.
        this.requiredEffects = List.copyOf(requiredEffects);
        this.requiredAttributes = Map.copyOf(requiredAttributes);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return false; // 杀怪配方由事件系统直接判定
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Only non-empty ingredients are listed, so a recipe with no weapon and no mob-type
        // condition reports none.
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        if (!weapon.m_43947_()) list.add(weapon);
        if (!mobType.m_43947_()) list.add(mobType);
        return list;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeTypes.MOB_LOOT_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeTypes.MOB_LOOT_TYPE.get();
    }

    // Getter
    public Ingredient getWeapon() { return weapon; }
    public EntityType<?> getMob() { return mob; }
    public Ingredient getMobType() { return mobType; }
    /**
     * Returns the held stack itself; the handler copies it for each drop.
     */
    public ItemStack getOutput() { return output; }
    public double getChance() { return chance; }
    public ResourceLocation getDimension() { return dimension; }
    public boolean isThundering() { return isThundering; }
    public boolean isRaining() { return isRaining; }
    public int getMinY() { return minY; }
    public int getMaxY() { return maxY; }
    public ResourceLocation getBiome() { return biome; }
    public List<MobEffectInstance> getRequiredEffects() { return requiredEffects; }
    public Map<Attribute, Double> getRequiredAttributes() { return requiredAttributes; }
}
