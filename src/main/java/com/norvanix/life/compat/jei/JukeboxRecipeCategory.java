/*
 * Describes a jukebox recipe to the recipe viewer as a fixed 170x110 panel. The viewer first calls
 * setRecipe to place the slots: the record, up to sixteen inputs in a 4x4 grid, a hidden overflow
 * slot for any further inputs, the main output, and an optional bonus output. It then calls draw
 * each frame to paint the panel behind those slots. The draw pass adds the radius and tick text,
 * the bonus chance label and a "+" marker. Its text positions depend on the same layout constants
 * and the same 16-slot limit that setRecipe uses.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.Jukebox.JukeboxRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class JukeboxRecipeCategory implements IRecipeCategory<JukeboxRecipe> {
    /**
     * The recipe type pairs the id from LifeMod.prefix("jukebox_crafting") with JukeboxRecipe, and
     * getRecipeType returns it.
     */
    public static final RecipeType<JukeboxRecipe> TYPE = new RecipeType<>(LifeMod.prefix("jukebox_crafting"), JukeboxRecipe.class);
    
    private static final int GUI_WIDTH = 170;
    private static final int GUI_HEIGHT = 110;
    private static final int JUKEBOX_ITEM_X = 10;
    private static final int JUKEBOX_ITEM_Y = 35;
    private static final int RECORD_SLOT_X = 10;
    private static final int RECORD_SLOT_Y = 12;
    private static final int GRID_COLS = 4;
    private static final int GRID_ROWS = 4;
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_GAP = 2;
    /**
     * Worked out, this is 4*(18+2)-2 = 78, measured from the left edge of the first column to the
     * right edge of the last, with no trailing gap.
     */
    private static final int GRID_TOTAL_WIDTH = GRID_COLS * (SLOT_SIZE + SLOT_GAP) - SLOT_GAP;
    /**
     * The grid starts here and covers x 46 to 124 and y 20 to 98, since 20 + 3*20 + 18 = 98.
     */
    private static final int GRID_START_X = 46;
    private static final int GRID_START_Y = 20;
    private static final int MAIN_OUTPUT_X = 138;
    private static final int MAIN_OUTPUT_Y = 30;
    private static final int BONUS_OUTPUT_X = 138;
    private static final int BONUS_OUTPUT_Y = 60;
    
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slotBackground;
    /**
     * This frameless 16x16 blank sits behind the overflow slot, so only the "+" drawn in draw
     * marks where that slot is.
     */
    private final IDrawable hiddenSlotBackground;
    
    public JukeboxRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(GUI_WIDTH, GUI_HEIGHT);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.f_41984_));
        this.slotBackground = guiHelper.getSlotDrawable();
        this.hiddenSlotBackground = guiHelper.createBlankDrawable(16, 16);
    }
    
    public RecipeType<JukeboxRecipe> getRecipeType() {
        return TYPE;
    }
    
    public Component getTitle() {
        return Component.m_237115_("recipe.life.jukebox");
    }
    
    public int getWidth() {
        return GUI_WIDTH;
    }
    
    public int getHeight() {
        return GUI_HEIGHT;
    }
    
    public IDrawable getIcon() {
        return icon;
    }
    
    @Override
    public void draw(JukeboxRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // The blank drawable goes first, and the three rectangles after it are painted over it.
        // Their corner coordinates step inward, so each later area overlays the earlier one.
        background.draw(guiGraphics);
        
        // 画背景
        guiGraphics.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFFF2EEE6);
        guiGraphics.m_280509_(4, 4, GUI_WIDTH - 4, GUI_HEIGHT - 4, 0xFFE4DED3);
        guiGraphics.m_280509_(42, 16, GUI_WIDTH - 42, GUI_HEIGHT - 8, 0xFFF7F3EC);
        
        // 物品图标
        guiGraphics.m_280203_(new ItemStack(Items.f_41984_), JUKEBOX_ITEM_X, JUKEBOX_ITEM_Y);
        
        // 信息文本
        Font font = Minecraft.m_91087_().f_91062_;
        
        // The radius and the vibration ticks go in as arguments to their translation keys, drawn
        // at y 78 and y 88 below the jukebox icon.
        guiGraphics.m_280614_(font, Component.m_237110_("recipe.life.jukebox.radius", recipe.getRadius()), 8, 78, 0x000000, false);
        guiGraphics.m_280614_(font, Component.m_237110_("recipe.life.jukebox.time", recipe.getVibrationTicks()), 8, 88, 0x000000, false);
        
        // 概率显示 - 显示在第二个输出下方
        if (recipe.getBonusOutput() != null && !recipe.getBonusOutput().m_41619_() && recipe.getBonusChance() < 1) {
            String chanceText = Component.m_237110_("recipe.life.chance", 
                String.format("%.0f%%", recipe.getBonusChance() * 100)).getString();
            int textWidth = font.m_92895_(chanceText);
            // The label is centred under the bonus slot. For example, a text width of 20 gives x =
            // 138 + (18-20)/2 = 137 and y = 60 + 18 + 2 = 80.
            float textX = BONUS_OUTPUT_X + (SLOT_SIZE - textWidth) / 2.0f;
            float textY = BONUS_OUTPUT_Y + SLOT_SIZE + 2;
            
            // 使用黑色文本
            guiGraphics.m_280056_(font, chanceText, (int)textX, (int)textY, 0x000000, false);
        }
        
        // 检查是否需要显示剩余材料提示
        int totalInputs = recipe.getInputs().size();
        int maxTooltipSlots = 16;
        // This limit must match maxDisplaySlots in setRecipe. The "+" at (128, 84) lies inside the
        // invisible 16x16 overflow slot placed at (126, 82), just right of the 16th grid slot.
        if (totalInputs > maxTooltipSlots) {
            guiGraphics.m_280056_(font, "+", 128, 84, 0xFFFFFF, true);
        }
    }
    
    /**
     * Slots are added in this order: record, up to 16 grid cells, the optional overflow slot, the
     * main output, then the optional bonus. The coordinates here must match the text and "+" that
     * draw places around them.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, JukeboxRecipe recipe, IFocusGroup focuses) {
        // 唱片输入
        builder.addSlot(RecipeIngredientRole.INPUT, RECORD_SLOT_X, RECORD_SLOT_Y)
               .setBackground(slotBackground, 0, 0)
               .addIngredients(recipe.getRecord());
        
        // 4x4网格显示的物品
        List<JukeboxRecipe.InputEntry> inputs = recipe.getInputs();
        int maxDisplaySlots = 16; // 4x4网格
        // With fewer than 16 inputs the later grid cells are simply not added. An empty input list
        // leaves only the record and output slots.
        int displaySlots = Math.min(inputs.size(), maxDisplaySlots);
        
        for (int i = 0; i < displaySlots; i++) {
            JukeboxRecipe.InputEntry entry = inputs.get(i);
            // Cells fill row by row. For example, i = 5 gives col 1, row 1, at (66, 40), and i =
            // 15 gives (106, 80).
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;
            int slotX = GRID_START_X + col * (SLOT_SIZE + SLOT_GAP);
            int slotY = GRID_START_Y + row * (SLOT_SIZE + SLOT_GAP);
            
            // One slot gets every stack the ingredient matches, so the viewer can cycle through
            // them. Each stack goes through m_41777_ and then has entry.count() applied with
            // m_41764_.
            List<ItemStack> display = Arrays.stream(entry.ingredient().m_43908_())
                    .map(stack -> {
                        ItemStack copy = stack.m_41777_();
                        copy.m_41764_(entry.count());
                        return copy;
                    })
                    .collect(Collectors.toList());
            
            builder.addSlot(RecipeIngredientRole.INPUT, slotX, slotY)
                   .setBackground(slotBackground, 0, 0)
                   .addItemStacks(display);
        }
        
        // 如果有更多物品，显示在专门的提示槽
        if (inputs.size() > maxDisplaySlots) {
            // 获取所有未显示的物品
            List<JukeboxRecipe.InputEntry> remainingInputs = inputs.subList(maxDisplaySlots, inputs.size());
            // Every alternative of every leftover entry is flattened into this one list. For
            // example, two extra entries with 2 and 3 matches give 5 stacks that cycle in a single
            // slot.
            List<ItemStack> remainingStacks = new ArrayList<>();
            for (JukeboxRecipe.InputEntry entry : remainingInputs) {
                Arrays.stream(entry.ingredient().m_43908_())
                    .map(stack -> {
                        ItemStack copy = stack.m_41777_();
                        copy.m_41764_(entry.count());
                        return copy;
                    })
                    .forEach(remainingStacks::add);
            }
            
            // 在+号位置添加一个提示槽，使用透明背景（网格右侧，不与第 16 格重叠）
            int plusX = GRID_START_X + GRID_TOTAL_WIDTH + SLOT_GAP;
            int plusY = 82;
            
            builder.addSlot(RecipeIngredientRole.INPUT, plusX, plusY)
                   .setBackground(hiddenSlotBackground, 0, 0)
                   .addItemStacks(remainingStacks)
                   .addRichTooltipCallback((recipeSlotView, tooltip) -> {
                       tooltip.add(Component.m_237115_("recipe.life.jukebox.remaining"));
                       // 为每个剩余物品添加其显示名称
                       for (JukeboxRecipe.InputEntry entry : remainingInputs) {
                           // A leftover ingredient that matches no item (an empty tag) has no name
                           // to list. Otherwise only the first match's name is listed.
                           if (entry.ingredient().m_43908_().length == 0) continue;
                           ItemStack ingredient = entry.ingredient().m_43908_()[0];
                           String itemName = ingredient.m_41777_().m_41786_().getString();
                           tooltip.add(Component.m_237113_("  " + itemName + " x" + entry.count()));
                       }
                   });
        }
        
        // 主输出
        builder.addSlot(RecipeIngredientRole.OUTPUT, MAIN_OUTPUT_X, MAIN_OUTPUT_Y)
               .setBackground(slotBackground, 0, 0)
               .addItemStack(recipe.getOutput());
        
        // 附加产物
        if (recipe.getBonusOutput() != null && !recipe.getBonusOutput().m_41619_()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, BONUS_OUTPUT_X, BONUS_OUTPUT_Y)
                   .setBackground(slotBackground, 0, 0)
                   .addItemStack(recipe.getBonusOutput());
        }
    }
}
