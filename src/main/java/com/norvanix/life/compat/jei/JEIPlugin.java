/*
 * Connects the mod to JEI. It registers the four custom recipe pages, fills them from the client's
 * recipe manager, adds a catalyst item for each page and hands JEI's runtime recipe manager to
 * JEIHider. Each jukebox recipe flagged inherit_decomposition is replaced by one virtual recipe
 * per decomposition recipe. Those variants are recorded under the original ID in
 * REGISTERED_VIRTUALS so that JEIHider can hide them together with the original.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.CompressionRecipeHelper;
import com.norvanix.life.recipe.DecompositionHelper;
import com.norvanix.life.recipe.Jukebox.JukeboxRecipe;
import com.norvanix.life.recipe.ModRecipeTypes;
import com.norvanix.life.recipe.falling.FallingBlockRecipe;
import com.norvanix.life.recipe.loot.MobLootRecipe;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRuntimeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class JEIPlugin implements IModPlugin {

    /**
     * 原始配方 ID → 展开后的虚拟 inherit_decomposition 配方变体列表。
     * <p>
     * {@link JEIHider} 隐藏配方时查此表获取全部变体，确保隐藏覆盖所有衍生配方。
     * 注册阶段填充，每次注册前先 {@link Map#clear}。
     */
    private static final Map<String, List<JukeboxRecipe>> REGISTERED_VIRTUALS = new HashMap<>();

    @Override
    public ResourceLocation getPluginUid() {
        return LifeMod.prefix("jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(new FallingBlockRecipeCategory(guiHelper));
        registration.addRecipeCategories(new JukeboxRecipeCategory(guiHelper));
        registration.addRecipeCategories(new MobLootRecipeCategory(guiHelper));
        registration.addRecipeCategories(new MultiblockStructureRecipeCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // Without a client connection there is no recipe manager to read, so nothing is registered
        // and REGISTERED_VIRTUALS keeps its earlier contents.
        if (connection == null) return;
        RecipeManager manager = connection.m_105141_();

        List<FallingBlockRecipe> recipes = new ArrayList<>(
                manager.m_44013_(ModRecipeTypes.FALLING_BLOCK_RECIPE_TYPE.get()));
        // Compression recipes share the falling-block page and are appended after the data-driven
        // ones.
        recipes.addAll(CompressionRecipeHelper.getAllCompressionRecipes(manager));
        registration.addRecipes(FallingBlockRecipeCategory.TYPE, recipes);

        // 展开 inherit_decomposition 的唱片机配方
        List<JukeboxRecipe> rawJukeboxRecipes = manager.m_44013_(ModRecipeTypes.JUKEBOX_RECIPE_TYPE.get());
        List<JukeboxRecipe> displayRecipes = new ArrayList<>();
        // Clearing here drops the variants from an earlier registration, so an ID that is no
        // longer flagged stops resolving to a stale list.
        REGISTERED_VIRTUALS.clear();
        for (JukeboxRecipe recipe : rawJukeboxRecipes) {
            if (recipe.isInheritDecomposition()) {
                List<JukeboxRecipe> expanded = expandInheritDecomposition(recipe, manager);
                // If there are no decomposition recipes, the expansion is empty and an inherit
                // recipe shows nothing at all in JEI.
                displayRecipes.addAll(expanded);
                REGISTERED_VIRTUALS.put(recipe.m_6423_().toString(), expanded);
            } else {
                displayRecipes.add(recipe);
            }
        }
        registration.addRecipes(JukeboxRecipeCategory.TYPE, displayRecipes);

        List<MobLootRecipe> lootRecipes = manager.m_44013_(ModRecipeTypes.MOB_LOOT_TYPE.get());
        registration.addRecipes(MobLootRecipeCategory.TYPE, lootRecipes);

        List<MultiblockStructureRecipe> structureRecipes = new ArrayList<>(
                manager.m_44013_(ModRecipeTypes.MULTIBLOCK_STRUCTURE_TYPE.get()));
        // Structures larger than the page limits in width, depth or height are left out of JEI;
        // the recipes themselves stay in the manager.
        structureRecipes.removeIf(r -> r.getStructureWidth() > MultiblockStructureRecipeCategory.MAX_JEI_WIDTH
                || r.getStructureDepth() > MultiblockStructureRecipeCategory.MAX_JEI_DEPTH
                || r.getStructureHeight() > MultiblockStructureRecipeCategory.MAX_JEI_HEIGHT);
        registration.addRecipes(MultiblockStructureRecipeCategory.TYPE, structureRecipes);
    }

    @Override
    public void registerRuntime(IRuntimeRegistration registration) {
        // Until this runs, JEIHider has no manager and ignores hide requests.
        JEIHider.setRecipeManager(registration.getRecipeManager());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(Items.f_42147_), FallingBlockRecipeCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Items.f_41984_), JukeboxRecipeCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Items.f_42009_), MobLootRecipeCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(Items.f_42047_), MultiblockStructureRecipeCategory.TYPE);
    }

    /**
     * 将启用 inherit_decomposition 的唱片机配方展开为虚拟配方，每条分解配方对应一个。
     * 虚拟配方沿用原配方 ID，输入为分解源（数量 1），输出为分解结果。
     */
    public static List<JukeboxRecipe> expandInheritDecomposition(JukeboxRecipe recipe, RecipeManager manager) {
        List<JukeboxRecipe> out = new ArrayList<>();
        // Returns an empty list for a null manager or an unflagged recipe, so it can be called on
        // any jukebox recipe.
        if (manager == null || !recipe.isInheritDecomposition()) return out;
        List<DecompositionHelper.DecompositionEntry> decos =
                DecompositionHelper.getAllDecompositionRecipes(manager);
        for (var entry : decos) {
            // Every variant reuses the original ID, so several JEI entries share one ID. Record,
            // radius and vibration ticks carry over from the original; the input is the
            // decomposition source with count 1, and the output is the decomposition result.
            out.add(new JukeboxRecipe(
                    recipe.m_6423_(),
                    recipe.getRecord(),
                    List.of(new JukeboxRecipe.InputEntry(entry.source(), 1)),
                    entry.result().m_41777_(),
                    null,
                    0.0,
                    recipe.getRadius(),
                    recipe.getVibrationTicks(),
                    true
            ));
        }
        return out;
    }

    /**
     * 返回 inherit_decomposition 配方展开后的虚拟变体列表（供 {@link JEIHider} 隐藏联动）。
     * 未记录该 ID 时返回空列表。
     */
    public static List<JukeboxRecipe> registeredVirtuals(String id) {
        // An ID that was never expanded, or was expanded before the last clear, gives an empty
        // immutable list.
        return REGISTERED_VIRTUALS.getOrDefault(id, List.of());
    }
}
