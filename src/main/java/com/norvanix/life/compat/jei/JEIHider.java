/*
 * Hides recipes from JEI using the recipe manager that JEIPlugin hands over at runtime, and keeps
 * one pending recipe in a static slot until a caller hides it or drops it. hide maps the recipe's
 * class to the matching JEI page type. For jukebox recipes that inherit decomposition, it also
 * hides the virtual variants JEIPlugin registered under the same ID. Until setRecipeManager has
 * been called, every hide does nothing.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.recipe.Jukebox.JukeboxRecipe;
import com.norvanix.life.recipe.falling.FallingBlockRecipe;
import com.norvanix.life.recipe.loot.MobLootRecipe;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

import org.slf4j.Logger;

/**
 * 将配方从 JEI 中隐藏。
 * <p>
 * 配方可先通过 {@link #stashPending} 暂存，之后由 {@link #hidePending} 隐藏，
 * 或通过 {@link #clearPending} 丢弃。
 */
public final class JEIHider {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static IRecipeManager jeiRecipeManager;
    /**
     * A single slot: a second stashPending replaces the first recipe without hiding it.
     */
    private static Recipe<?> pendingHide;

    private JEIHider() {}

    public static void setRecipeManager(IRecipeManager manager) {
        jeiRecipeManager = manager;
    }

    public static void stashPending(Recipe<?> recipe) {
        pendingHide = recipe;
    }

    public static boolean hasPending() {
        return pendingHide != null;
    }

    public static void clearPending() {
        pendingHide = null;
    }

    /** 消费暂存配方并隐藏 */
    public static void hidePending() {
        Recipe<?> recipe = pendingHide;
        // The slot is cleared before hiding, so it is empty afterwards even if the hide itself
        // fails.
        pendingHide = null;
        if (recipe != null) {
            hide(recipe);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void hide(Recipe<?> recipe) {
        // Null recipes, recipes whose class has no page mapped below, and any call made before the
        // manager arrives all return quietly.
        if (jeiRecipeManager == null || recipe == null) return;
        RecipeType type = typeFor(recipe);
        if (type == null) return;
        try {
            List<Object> toHide = new ArrayList<>();
            toHide.add(recipe);
            if (recipe instanceof JukeboxRecipe jukebox && jukebox.isInheritDecomposition()) {
                // 继承分解的配方在 JEI 中以展开后的虚拟变体显示，需一并隐藏
                toHide.addAll(JEIPlugin.registeredVirtuals(jukebox.m_6423_().toString()));
            }
            jeiRecipeManager.hideRecipes(type, toHide);
        } catch (Exception e) {
            LOGGER.debug("[Life] Failed to hide recipe from JEI: {}", recipe.m_6423_(), e);
        }
    }

    private static RecipeType<?> typeFor(Recipe<?> recipe) {
        // Checks run in order and the first matching class wins; a recipe that matches none gets
        // null and is never hidden.
        if (recipe instanceof CraftingRecipe) return RecipeTypes.CRAFTING;
        if (recipe instanceof SmeltingRecipe) return RecipeTypes.SMELTING;
        if (recipe instanceof BlastingRecipe) return RecipeTypes.BLASTING;
        if (recipe instanceof SmokingRecipe) return RecipeTypes.SMOKING;
        if (recipe instanceof CampfireCookingRecipe) return RecipeTypes.CAMPFIRE_COOKING;
        if (recipe instanceof StonecutterRecipe) return RecipeTypes.STONECUTTING;
        if (recipe instanceof SmithingRecipe) return RecipeTypes.SMITHING;
        if (recipe instanceof FallingBlockRecipe) return FallingBlockRecipeCategory.TYPE;
        if (recipe instanceof JukeboxRecipe) return JukeboxRecipeCategory.TYPE;
        if (recipe instanceof MobLootRecipe) return MobLootRecipeCategory.TYPE;
        if (recipe instanceof MultiblockStructureRecipe) return MultiblockStructureRecipeCategory.TYPE;
        return null;
    }
}
