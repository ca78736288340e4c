/*
 * Describes a mob-loot recipe to the recipe viewer on a 220x150 panel. setRecipe places an
 * optional weapon slot, an optional mob slot and the output slot. draw lists the drop conditions
 * as text lines in a middle column, each line pushed down by the number of optional lines above
 * it, and shows the drop chance in the top-right corner when it is below 1. The weapon and mob
 * lines use the same checks that setRecipe uses when it decides whether to add the matching slots.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.loot.MobLootRecipe;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.common.ForgeSpawnEggItem;

public class MobLootRecipeCategory implements IRecipeCategory<MobLootRecipe> {
    /**
     * The recipe type pairs the id from LifeMod.prefix("mob_loot") with MobLootRecipe, and
     * getRecipeType returns it.
     */
    public static final RecipeType<MobLootRecipe> TYPE = new RecipeType<>(LifeMod.prefix("mob_loot"), MobLootRecipe.class);
    
    private static final int GUI_WIDTH = 220;
    private static final int GUI_HEIGHT = 150;
    private static final int INPUT_X = 14;
    private static final int INPUT_Y = 14;
    private static final int MOB_X = 14;
    private static final int MOB_Y = 42;
    private static final int OUTPUT_X = 178;
    private static final int OUTPUT_Y = 28;
    /**
     * Condition text starts at x 52, just inside the text area that begins at x 48.
     */
    private static final int TEXT_X = 52;
    private static final int TEXT_Y = 10;
    private static final int LINE_HEIGHT = 10;
    
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slotBackground;
    
    public MobLootRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(GUI_WIDTH, GUI_HEIGHT);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.f_42009_));
        this.slotBackground = guiHelper.getSlotDrawable();
    }
    
    public RecipeType<MobLootRecipe> getRecipeType() {
        return TYPE;
    }
    
    public Component getTitle() {
        return Component.m_237115_("recipe.life.mob_loot");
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
    public void draw(MobLootRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        background.draw(guiGraphics);
        
        // 画背景 - 与JukeboxRecipeCategory相同的颜色
        guiGraphics.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFFF2EEE6); // 边框颜色
        guiGraphics.m_280509_(4, 4, GUI_WIDTH - 4, GUI_HEIGHT - 4, 0xFFE4DED3); // 内框颜色
        // The text area runs from x 48 to 172, between the input slots at x 14 and the output slot
        // at x 178.
        guiGraphics.m_280509_(48, 4, GUI_WIDTH - 48, GUI_HEIGHT - 4, 0xFFF7F3EC); // 文本区域背景
        
        // 在右上角显示掉落概率
        Font font = Minecraft.m_91087_().f_91062_;
        // Each line drawn advances y by 10, so optional lines stack without gaps. At most 8 lines
        // are drawn, the last at y 80.
        int currentY = TEXT_Y;
        
        // A chance of 1 or more draws nothing. Otherwise, for example, 0.5 becomes "50%",
        // right-aligned 8 px from the edge at x = 220 - width - 8.
        if (recipe.getChance() < 1) {
            String chanceText = Component.m_237110_("recipe.life.chance", 
                String.format("%.0f%%", recipe.getChance() * 100)).getString();
            int chanceWidth = font.m_92895_(chanceText);
            // 在右上角绘制概率，使用深红色
            guiGraphics.m_280056_(font, chanceText, GUI_WIDTH - chanceWidth - 8, 8, 0xCC0000, false);
        }
        
        // 显示武器要求
        drawLine(guiGraphics, font, 
            recipe.getWeapon().m_43947_() ? 
                Component.m_237115_("recipe.life.mob_loot.weapon_any") :
                Component.m_237115_("recipe.life.mob_loot.weapon"),
            TEXT_X, currentY);
        currentY += LINE_HEIGHT;
        
        // 显示生物类型
        drawLine(guiGraphics, font,
            recipe.getMob() != null || !recipe.getMobType().m_43947_() ? 
                Component.m_237115_("recipe.life.mob_loot.mob") :
                Component.m_237115_("recipe.life.mob_loot.mob_any"),
            TEXT_X, currentY);
        currentY += LINE_HEIGHT;
        
        // 维度要求
        if (recipe.getDimension() != null) {
            // 手动构造维度翻译键
            String dimensionKey = "dimension." + recipe.getDimension().m_135827_() + "." + recipe.getDimension().m_135815_();
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.dimension",
                    Component.m_237115_(dimensionKey)),
                TEXT_X, currentY);
            currentY += LINE_HEIGHT;
        }
        
        // 天气要求
        if (recipe.isThundering() || recipe.isRaining()) {
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.weather",
                    Component.m_237115_(recipe.isThundering() ? 
                        "recipe.life.mob_loot.weather.thundering" :
                        "recipe.life.mob_loot.weather.raining")),
                TEXT_X, currentY);
            currentY += LINE_HEIGHT;
        }
        
        // 生物群系要求
        if (recipe.getBiome() != null) {
            // 手动构造生物群系翻译键
            String biomeKey = "biome." + recipe.getBiome().m_135827_() + "." + recipe.getBiome().m_135815_();
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.biome",
                    Component.m_237115_(biomeKey)),
                TEXT_X, currentY);
            currentY += LINE_HEIGHT;
        }
        
        // Y高度要求
        if (recipe.getMinY() != Integer.MIN_VALUE || recipe.getMaxY() != Integer.MAX_VALUE) {
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.height",
                    recipe.getMinY(), recipe.getMaxY()),
                TEXT_X, currentY);
            currentY += LINE_HEIGHT;
        }
        
        // 需要的效果
        List<MobEffectInstance> effects = recipe.getRequiredEffects();
        if (!effects.isEmpty()) {
            StringBuilder effectText = new StringBuilder();
            // Effect names are joined with ", ". Amplifier 0 adds no numeral, amplifier 1 adds
            // "II" and amplifier 2 adds "III".
            for (int i = 0; i < effects.size(); i++) {
                if (i > 0) effectText.append(", ");
                MobEffectInstance effect = effects.get(i);
                String effectName = Component.m_237115_(effect.m_19544_().m_19481_()).getString();
                effectText.append(effectName);
                
                int amplifier = effect.m_19564_();
                if (amplifier > 0) {
                    effectText.append(" ").append(getRomanNumeral(amplifier + 1));
                }
            }
            
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.effects",
                    effectText.toString()),
                TEXT_X, currentY);
            currentY += LINE_HEIGHT;
        }
        
        // 需要的属性（缩短显示格式）
        Map<Attribute, Double> attributes = recipe.getRequiredAttributes();
        if (!attributes.isEmpty()) {
            StringBuilder attrText = new StringBuilder();
            // The pattern "#.#" keeps at most one fraction digit and drops a zero fraction: 2.0
            // prints "2", and 0.25 prints "0.2" under the default half-even rounding.
            DecimalFormat df = new DecimalFormat("#.#");
            int i = 0;
            
            // Entries appear in the iteration order of the map returned by getRequiredAttributes.
            for (Map.Entry<Attribute, Double> entry : attributes.entrySet()) {
                if (i > 0) attrText.append(", ");
                
                String attrName = Component.m_237115_(entry.getKey().m_22087_()).getString();
                attrText.append(attrName)
                    .append("≥")
                    .append(df.format(entry.getValue()));
                
                i++;
            }
            
            // This is the last possible line, so currentY is not advanced after it.
            drawLine(guiGraphics, font,
                Component.m_237110_("recipe.life.mob_loot.attributes",
                    attrText.toString()),
                TEXT_X, currentY);
        }
    }
    
    private static void drawLine(GuiGraphics guiGraphics, Font font, Component text, int x, int y) {
        guiGraphics.m_280614_(font, text, x, y, 0x000000, false);
    }
    
    /**
     * Values 1 to 5 map to numerals, and anything else prints in decimal. For example, amplifier 5
     * gives 6, which prints as "6".
     */
    private static String getRomanNumeral(int number) {
        switch (number) {
            case 1: return "I";
            case 2: return "II";
            case 3: return "III";
            case 4: return "IV";
            case 5: return "V";
            default: return String.valueOf(number);
        }
    }
    
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MobLootRecipe recipe, IFocusGroup focuses) {
        // 武器槽（如果需要）
        if (!recipe.getWeapon().m_43947_()) {
            builder.addSlot(RecipeIngredientRole.INPUT, INPUT_X, INPUT_Y)
                   .setBackground(slotBackground, 0, 0)
                   .addIngredients(recipe.getWeapon());
        }
        
        // 生物槽
        if (recipe.getMob() != null) {
            // When fromEntityType returns null, no mob slot is added, though draw still prints the
            // specific mob line.
            SpawnEggItem spawnEgg = ForgeSpawnEggItem.fromEntityType(recipe.getMob());
            if (spawnEgg != null) {
                builder.addSlot(RecipeIngredientRole.INPUT, MOB_X, MOB_Y)
                       .setBackground(slotBackground, 0, 0)
                       .addItemStack(new ItemStack(spawnEgg));
            }
        } else if (!recipe.getMobType().m_43947_()) {
            builder.addSlot(RecipeIngredientRole.INPUT, MOB_X, MOB_Y)
                   .setBackground(slotBackground, 0, 0)
                   .addIngredients(recipe.getMobType());
        }
        
        // 输出槽
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
               .setBackground(slotBackground, 0, 0)
               .addItemStack(recipe.getOutput());
    }
}
