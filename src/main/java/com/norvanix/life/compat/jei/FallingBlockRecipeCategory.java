/*
 * Defines the JEI page for falling-block recipes: a 120 by 54 background with the falling block on
 * the left, up to six inputs in a three by two grid, an optional overflow slot under the grid and
 * the output on the right. setRecipe lays out the slots from the recipe, and draw paints the
 * background plus small text for the drop chance and the minimum height. TYPE is the key that
 * JEIPlugin and JEIHider use to register and hide recipes on this page.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.falling.FallingBlockRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FallingBlockRecipeCategory implements IRecipeCategory<FallingBlockRecipe> {
    public static final RecipeType<FallingBlockRecipe> TYPE = new RecipeType<>(LifeMod.prefix("falling_block_crafting"), FallingBlockRecipe.class);
    private static final int GUI_WIDTH = 120;
    private static final int GUI_HEIGHT = 54;
    private static final int FALLING_BLOCK_X = 10, FALLING_BLOCK_Y = 19;
    private static final int GRID_START_X = 42, GRID_START_Y = 10;
    private static final int GRID_COLS = 3, GRID_ROWS = 2;
    private static final int SLOT_STEP = 18;
    private static final int OUTPUT_X = 100, OUTPUT_Y = 19;
    /**
     * The overflow slot sits in column 1 of a third row just under the grid: x = 42 + 1 * 18 = 60
     * and y = 10 + 2 * 18 = 46.
     */
    private static final int MORE_SLOT_COL = 1, MORE_SLOT_ROW = 2;
    private static final int MORE_SLOT_X = GRID_START_X + MORE_SLOT_COL * SLOT_STEP;
    private static final int MORE_SLOT_Y = GRID_START_Y + MORE_SLOT_ROW * SLOT_STEP;

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slotBackground;
    private final IDrawable smallSlotBg; // 溢出槽位使用的空白小背景

    public FallingBlockRecipeCategory(IGuiHelper guiHelper) {
        ResourceLocation texture = LifeMod.prefix("textures/gui/falling_block_jei.png");

        background = guiHelper.createDrawable(texture, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.f_42147_));
        slotBackground = guiHelper.getSlotDrawable();

        smallSlotBg = guiHelper.createBlankDrawable(7, 7);
    }

    @Nonnull
    @Override
    public RecipeType<FallingBlockRecipe> getRecipeType() {
        return TYPE;
    }

    @Nonnull
    @Override
    public Component getTitle() {
        return Component.m_237115_("recipe.life.falling_block");
    }

    @Override
    public int getWidth() {
        return GUI_WIDTH;
    }

    @Override
    public int getHeight() {
        return GUI_HEIGHT;
    }

    @Nonnull
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    // ==================== 绘制 ====================

    @Override
    public void draw(@Nonnull FallingBlockRecipe recipe, @Nonnull IRecipeSlotsView recipeSlotsView, @Nonnull GuiGraphics guiGraphics,
                     double mouseX, double mouseY) {
        background.draw(guiGraphics);

        Font font = Minecraft.m_91087_().f_91062_;
        // Text is drawn at three-quarter size, so every position is divided by this scale first;
        // once scaled, it lands on the intended pixel of the unscaled background.
        float scale = 0.75f;

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, scale);

        // 概率百分比（左下角）
        if (recipe.getChance() < 1.0) {
            // Only chances below 1.0 are shown; a chance of 0.25 becomes 25% before it goes into
            // the translated string.
            String text = Component.m_237110_("recipe.life.chance", String.format("%.0f%%", recipe.getChance() * 100)).getString();
            int x = (int) (4 / scale);
            // 48 / 0.75 = 64 in scaled units, which draws at y 48 on the background, close to its
            // bottom edge.
            int y = (int) (48 / scale);
            guiGraphics.m_280056_(font, text, x, y, 0x000000, false);
        }

        // 最小高度（右上角）
        if (recipe.getMinHeight() > 0) {
            String text = Component.m_237110_("recipe.life.min_height", recipe.getMinHeight()).getString();
            int textWidth = font.m_92895_(text);
            // Right-aligned: 119 / 0.75 truncates to 158, and the width is measured in the same
            // scaled units, so the text's right edge ends near x 118.5 on screen.
            int x = (int) (119 / scale) - textWidth;
            int y = (int) (1 / scale);
            guiGraphics.m_280056_(font, text, x, y, 0x000000, false);
        }

        // Closes the scaled scope so any later drawing is back at full size.
        guiGraphics.m_280168_().m_85849_();
    }

    // ==================== 槽位配置 ====================

    @Override
    public void setRecipe(@Nonnull IRecipeLayoutBuilder builder, @Nonnull FallingBlockRecipe recipe, @Nonnull IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, FALLING_BLOCK_X, FALLING_BLOCK_Y)
                .setBackground(slotBackground, 0, 0)
                .addIngredients(recipe.getFallingBlock());

        List<FallingBlockRecipe.InputEntry> inputs = recipe.getInputs();
        int maxVisible = GRID_ROWS * GRID_COLS;
        // An empty input list adds no grid slots; a list longer than six shows its first six here.
        int displayCount = Math.min(inputs.size(), maxVisible);

        // 前 6 个正常显示（含数量）
        for (int i = 0; i < displayCount; i++) {
            FallingBlockRecipe.InputEntry entry = inputs.get(i);
            // Slots fill row by row: index 4 gives row 1, column 1, so x = 60 and y = 28.
            int row = i / GRID_COLS;
            int col = i % GRID_COLS;
            int x = GRID_START_X + col * SLOT_STEP;
            int y = GRID_START_Y + row * SLOT_STEP;
            // Every stack the ingredient matches becomes one alternative in the slot, each set to
            // the entry's count, so JEI cycles through them.
            List<ItemStack> stacks = Arrays.stream(entry.ingredient().m_43908_())
                    .map(s -> { ItemStack copy = s.m_41777_(); copy.m_41764_(entry.count()); return copy; })
                    .collect(Collectors.toList());
            builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                    .setBackground(slotBackground, 0, 0)
                    .addItemStacks(stacks);
        }

        // 溢出物品集中显示在网格下方的额外槽位
        if (inputs.size() > maxVisible) {
            List<ItemStack> remainingItems = new ArrayList<>();
            for (FallingBlockRecipe.InputEntry entry : inputs.subList(maxVisible, inputs.size())) {
                Arrays.stream(entry.ingredient().m_43908_())
                        .map(s -> { ItemStack copy = s.m_41777_(); copy.m_41764_(entry.count()); return copy; })
                        .forEach(remainingItems::add);
            }
            builder.addSlot(RecipeIngredientRole.INPUT, MORE_SLOT_X, MORE_SLOT_Y)
                    .setBackground(smallSlotBg, 0, 0)
                    .addItemStacks(remainingItems)
                    .addRichTooltipCallback((slotView, tooltip) ->
                            tooltip.add(Component.m_237115_("recipe.life.remaining_inputs")));

        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                .setBackground(slotBackground, 0, 0)
                .addItemStack(recipe.getOutput());
    }
}
