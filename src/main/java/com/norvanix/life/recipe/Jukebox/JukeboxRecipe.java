/*
 * Holds one jukebox recipe and never changes it: the record ingredient, ingredient/count inputs,
 * main output, an optional bonus with its chance, the search radius and the vibration ticks. The
 * tick handler reads it through the getters rather than through m_5818_, which never matches. The
 * serializer builds it from JSON or from the network buffer and writes it back. Decomposition
 * recipes carry no inputs, an empty output and no bonus.
 */
package com.norvanix.life.recipe.Jukebox;

import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class JukeboxRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient record;                     // 唱片
    private final List<InputEntry> inputs;               // 剩余原料
    private final ItemStack output;                      // 主产物
    /**
     * Null, not an empty stack, means no bonus; both the handler and the serializer test for null.
     */
    private final ItemStack bonusOutput;                 // 额外产物，无则 null
    private final double bonusChance;
    private final int radius;
    /**
     * Ticks of accumulated progress needed before a craft or decomposition completes, compared
     * against progress that grows in steps of the handler's scan interval.
     */
    private final int vibrationTicks;
    private final boolean inheritDecomposition;          // true = 继承/交给统一的食谱处理分解

    /**
     * count is per batch; the handler multiplies it by the number of batches crafted at once.
     */
    public record InputEntry(Ingredient ingredient, int count) {}

    public JukeboxRecipe(ResourceLocation id, Ingredient record, List<InputEntry> inputs,
                         ItemStack output, @Nullable ItemStack bonusOutput, double bonusChance,
                         int radius, int vibrationTicks) {
        // Builds a normal recipe; decomposition recipes use the longer constructor with true.
        this(id, record, inputs, output, bonusOutput, bonusChance, radius, vibrationTicks, false);
    }

    public JukeboxRecipe(ResourceLocation id, Ingredient record, List<InputEntry> inputs,
                         ItemStack output, @Nullable ItemStack bonusOutput, double bonusChance,
                         int radius, int vibrationTicks, boolean inheritDecomposition) {
        this.id = id;
        this.record = record;
        // List.copyOf gives an unmodifiable copy, so neither getInputs nor later changes to the
        // caller's list can alter the recipe.
        this.inputs = List.copyOf(inputs);
        this.output = output.m_41777_();
        this.bonusOutput = bonusOutput == null ? null : bonusOutput.m_41777_();
        this.bonusChance = bonusChance;
        this.radius = radius;
        this.vibrationTicks = vibrationTicks;
        this.inheritDecomposition = inheritDecomposition;
    }

    public boolean m_5818_(Container container, Level level) {
        // Returns false for every container and level, so a container-based lookup never selects
        // this recipe.
        return false;
    }

    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return output.m_41777_();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Record first, then each input ingredient in order; counts are not represented in this
        // list.
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(record);
        for (InputEntry entry : inputs) {
            list.add(entry.ingredient());
        }
        return list;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeTypes.JUKEBOX_RECIPE_SERIALIZER.get();
    }

    public RecipeType<?> m_6671_() {
        return ModRecipeTypes.JUKEBOX_RECIPE_TYPE.get();
    }

    public Ingredient getRecord() { return record; }
    public List<InputEntry> getInputs() { return inputs; }
    /**
     * Returns the stored stack itself; the handler copies it before changing its count.
     */
    public ItemStack getOutput() { return output; }
    @Nullable public ItemStack getBonusOutput() { return bonusOutput; }
    public double getBonusChance() { return bonusChance; }
    public int getRadius() { return radius; }
    public int getVibrationTicks() { return vibrationTicks; }
    public boolean isInheritDecomposition() { return inheritDecomposition; }
}
