/*
 * Provides a JEI recipe category that shows a multiblock structure recipe as flat per-layer grids
 * of slots, with a side panel for the activation ingredient, the resulting entity and a repair
 * ingredient. isGrid chooses one of two layouts for each recipe. Both draw (background, frames,
 * labels) and setRecipe (slot placement) branch on that choice, so they must compute the same
 * positions or frames drift away from their slots. Grid mode stacks layers vertically at an
 * 18-pixel pitch. Projection mode places layers two per row with one-pixel gaps and clips depth to
 * MAX_JEI_DEPTH. addSlot resolves each non-space character through the fluid key first, then the
 * item key.
 */
package com.norvanix.life.compat.jei;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI 2D sectional projection of the multiblock structure.
 *
 * <p>No complex coordinate transforms — each Y layer is a simple 2D slice
 * drawn side by side or in rows, depending on how many layers exist.
 *
 * <ul>
 *   <li>1 or 2 layers: side by side</li>
 *   <li>3+ layers: 2 wrap with the third in a new row</li>
 *   <li>Per layer: Z = rows (depth)</li>
 *   <li>Right panel: activation item + output entity + repair item</li>
 * </ul>
 */
public class MultiblockStructureRecipeCategory implements IRecipeCategory<MultiblockStructureRecipe> {

    /**
     * Binds this category to MultiblockStructureRecipe under the mod-prefixed id
     * multiblock_structure; getRecipeType returns this same instance.
     */
    public static final RecipeType<MultiblockStructureRecipe> TYPE =
            new RecipeType<>(LifeMod.prefix("multiblock_structure"), MultiblockStructureRecipe.class);

    // Max width, depth and layer count for JEI display
    public static final int MAX_JEI_WIDTH = 5;
    /**
     * Caps the rows drawn and slotted per layer in projection mode, so a 7-deep layer shows only
     * its first 5 rows.
     */
    public static final int MAX_JEI_DEPTH = 5;
    public static final int MAX_JEI_HEIGHT = 4;

    /**
     * Side of one slot cell and its border in pixels; grid mode steps by exactly this, projection
     * mode by SLOT + 1 to leave a one-pixel gap.
     */
    private static final int SLOT = 18;

    // ---------- grid mode (3×3×3) ----------
    private static final int GRID_W = 200;
    /**
     * Size of the grid-mode background; the category still reports the projection size, so grid
     * recipes draw inside the top-left of that larger area.
     */
    private static final int GRID_H = 190;
    // Grid origin and vertical gap between stacked layers
    private static final int GRID_X = 24, GRID_Y = 10, GRID_LAYER_GAP = 8;
    // x of the right panel in grid mode
    private static final int GRID_RPANEL = 138;

    // ---------- projection mode (Y0 + Y1 side by side) ----------
    private static final int PROJ_W = 264;
    private static final int PROJ_H = 240;
    private static final int PROJ_X = 4;
    private static final int PROJ_Y = 6;
    private static final int PROJ_GAP_X = 10;
    private static final int PROJ_GAP_Y = 16;
    private static final int PROJ_LABEL_H = 12;
    /**
     * Evaluates to 202, exactly where the second layer column ends when w = 5 (108 + 94), so the
     * panel sits just right of the layers.
     */
    private static final int PROJ_RPANEL = PROJ_W - 62;

    private final IDrawable gridBg;
    private final IDrawable projBg;
    private final IDrawable icon;

    public MultiblockStructureRecipeCategory(IGuiHelper guiHelper) {
        this.gridBg = guiHelper.createBlankDrawable(GRID_W, GRID_H);
        this.projBg = guiHelper.createBlankDrawable(PROJ_W, PROJ_H);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(Items.f_42047_));
    }

    @Nonnull @Override public RecipeType<MultiblockStructureRecipe> getRecipeType() { return TYPE; }
    @Nonnull @Override public Component getTitle() { return Component.m_237115_("recipe.life.multiblock_structure"); }
    @Nonnull @Override public IDrawable getIcon() { return icon; }
    /**
     * Width and height always report the projection size, the larger of the two layouts, whichever
     * layout a recipe uses.
     */
    @Override public int getWidth() { return PROJ_W; }
    @Override public int getHeight() { return PROJ_H; }

    /**
     * All three limits must hold; a 3×3 structure with 4 layers, or a 4-wide one with a single
     * layer, goes to projection mode.
     */
    private static boolean isGrid(MultiblockStructureRecipe r) {
        return r.getStructureWidth() <= 3
                && r.getStructureDepth() <= 3
                && r.getLayers().size() <= 3;
    }

    @Override
    public void draw(@Nonnull MultiblockStructureRecipe r, @Nonnull IRecipeSlotsView v, @Nonnull GuiGraphics g,
                     double mx, double my) {
        // Uses the same test as setRecipe, so the frames drawn here surround the slots placed
        // there.
        if (isGrid(r)) drawGrid(r, g);
        else drawProj(r, g);
    }

    // ================================================================
    //  Grid mode — stacked layer view of the whole machine (≤3 width/depth, ≤3 layers)
    // ================================================================

    private void drawGrid(MultiblockStructureRecipe r, GuiGraphics g) {
        gridBg.draw(g);
        // inner border
        g.m_280509_(0, 0, GRID_W,   GRID_H,   0xFFF2EEE6);
        g.m_280509_(3, 3, GRID_W-3, GRID_H-3, 0xFFE4DED3);

        Font font = Minecraft.m_91087_().f_91062_;
        List<List<String>> layers = r.getLayers();

        // One layer gets a fixed heading; otherwise the layer count is passed into the translation
        // as its argument.
        String headerStr = layers.size() == 1
                ? Component.m_237115_("recipe.life.single_layer").getString()
                : Component.m_237110_("recipe.life.grid_layers", layers.size()).getString();
        // Drawn at y 0, above the first layer, which starts at GRID_Y = 10.
        g.m_280056_(font, headerStr, GRID_X, 0, 0x888888, false);

        // faint frame around each layer
        for (int ly = 0; ly < layers.size(); ly++) {
            int rows = layers.get(ly).size();
            int gw = r.getStructureWidth() * SLOT;
            int gh = rows * SLOT;
            int sy = GRID_Y;
            // Each layer starts below all earlier layers plus one gap each; for three 3-row layers
            // this gives y 10, 72 (10 + 54 + 8) and 134, with the last ending at 188, inside
            // GRID_H. setSlots uses the same sum, so change both together.
            for (int i = 0; i < ly; i++) sy += layers.get(i).size() * SLOT + GRID_LAYER_GAP;
            // The frame extends one pixel past the slots on every side and takes its width from
            // the structure width, not from the row string.
            g.m_280509_(GRID_X - 1, sy - 1, GRID_X + gw + 1, sy + gh + 1, 0xFFF7F3EC);
        }

        rightPanel(g, r, GRID_RPANEL);
    }

    // ================================================================
    //  Projection mode — 2D view of an arbitrary-width layer (row-major)
    // ================================================================

    private void drawProj(MultiblockStructureRecipe r, GuiGraphics g) {
        projBg.draw(g);
        g.m_280509_(0, 0, PROJ_W, PROJ_H, 0xFFF2EEE6);
        g.m_280509_(3, 3, PROJ_W-3, PROJ_H-3, 0xFFE4DED3);

        Font font = Minecraft.m_91087_().f_91062_;
        List<List<String>> layers = r.getLayers();
        int w = r.getStructureWidth();
        int d = r.getStructureDepth();
        int lyrs = layers.size();
        // One layer gives one column and two give two; three or more still use two columns and
        // wrap into further rows.
        int perRow = lyrs <= 2 ? lyrs : 2;
        int rowsPerLayer = Math.min(d, MAX_JEI_DEPTH);
        // w slots plus w - 1 one-pixel gaps; w = 5 gives 90 + 4 = 94. A depth of 5 gives the same
        // lh, so rowStep = 94 + 12 + 16 = 122.
        int lw = w * SLOT + (w - 1);
        int lh = rowsPerLayer * SLOT + (rowsPerLayer - 1);
        int rowStep = lh + PROJ_LABEL_H + PROJ_GAP_Y;

        for (int ly = 0; ly < lyrs; ly++) {
            int col = ly % perRow;
            int row = ly / perRow;
            int sx = PROJ_X + col * (lw + PROJ_GAP_X);
            // Layer index 2 with perRow 2 lands at col 0, row 1, so sx = 4 and sy = 6 + 122 = 128.
            int sy = PROJ_Y + row * rowStep;

            // bordered frame
            g.m_280509_(sx - 1, sy - 1, sx + lw + 1, sy + lh + 1, 0xFFF7F3EC);

            // layer number (center-aligned below the box)
            String label = lyrs == 1 ? Component.m_237115_("recipe.life.single_layer").getString()
                    : Component.m_237110_("recipe.life.layer_short", ly + 1).getString();
            int labelWidth = font.m_92895_(label);
            // Centred on the frame by measured text width and placed 2 px under it, inside the
            // PROJ_LABEL_H band that rowStep reserves.
            g.m_280056_(font, label, sx + (lw - labelWidth) / 2, sy + lh + 2, 0x888888, false);
        }

        // info line
        int total = 0;
        // Counts every non-space character in every layer, including rows past the depth cap that
        // get no slot.
        for (List<String> la : layers)
            for (String ro : la)
                for (int i = 0; i < ro.length(); i++) if (ro.charAt(i) != ' ') total++;
        // Ceiling division of layers by columns, so the info line sits under the last row; 2
        // layers give 1 row and a y of 128.
        int rows = (lyrs + perRow - 1) / perRow;
        g.m_280056_(font,
                Component.m_237110_("recipe.life.projection_info", lyrs, total)
                        .getString(),
                PROJ_X, PROJ_Y + rows * rowStep, 0x666666, false);

        rightPanel(g, r, PROJ_RPANEL);
    }

    // ---------- shared right panel ----------

    private void rightPanel(GuiGraphics g, MultiblockStructureRecipe r, int rx) {
        // ry walks down the panel. Each section advances it only when drawn, so missing sections
        // leave no blank space.
        Font font = Minecraft.m_91087_().f_91062_;
        Map<Character, Ingredient> key = r.getKey();
        char act = r.getActivation();
        Ingredient ing = key.get(act);
        int ry = 6;

        // The activation character is looked up in the item key; the section appears only when it
        // maps to an ingredient with at least one entry, and the first entry is shown.
        if (ing != null && ing.m_43908_().length > 0) {
            g.m_280614_(font, Component.m_237115_("recipe.life.activation_item"), rx, ry, 0x555555, false); ry += 11;
            ItemStack s = ing.m_43908_()[0].m_41777_();
            g.m_280203_(s, rx, ry);
            g.m_280056_(font, s.m_41786_().getString(), rx + 20, ry + 4, 0, false);
            // Reads the same client option that gates the recipe id in the activation slot's
            // tooltip, and prints the id on a second line under the item name.
            if (Minecraft.m_91087_().f_91066_.f_92125_) {
                g.m_280056_(font, r.m_6423_().toString(), rx + 20, ry + 4 + font.f_92710_,
                        0xFF888888, false);
            }
            // Leaves room for the 18 px item plus the text beside it before the next section.
            ry += SLOT + 10;
        }

        EntityType<?> et = r.getResultEntity();
        if (et != null) {
            // The arrow is always drawn; the spawn-egg icon appears only when an egg exists for
            // the type, while the entity name always goes on a line below the slot.
            g.m_280056_(font, "→", rx + 2, ry + 4, 0, false);
            SpawnEggItem egg = SpawnEggItem.m_43213_(et);
            if (egg != null) g.m_280203_(new ItemStack(egg), rx + 16, ry);
            g.m_280056_(font, Component.m_237115_(et.m_20675_()).getString(), rx, ry + SLOT + 4, 0, false);
            ry += SLOT + 22;
        }

        Ingredient repair = r.getRepairItem();
        // Drawn last, so ry is not advanced afterwards.
        if (repair != null && repair.m_43908_().length > 0) {
            g.m_280614_(font, Component.m_237115_("recipe.life.repair_item"), rx, ry, 0x555555, false); ry += 11;
            ItemStack rs = repair.m_43908_()[0].m_41777_();
            g.m_280203_(rs, rx, ry);
            g.m_280056_(font, rs.m_41786_().getString(), rx + 20, ry + 4, 0, false);
        }
    }

    // ================================================================
    //  Shared slot placement helpers
    // ================================================================

    @Override
    public void setRecipe(@Nonnull IRecipeLayoutBuilder b, @Nonnull MultiblockStructureRecipe r,
                          @Nonnull IFocusGroup f) {
        // The origin and gap passed here are the constants drawGrid uses for its frames.
        if (isGrid(r)) setSlots(b, r, GRID_X, GRID_Y, GRID_LAYER_GAP);
        else setProjSlots(b, r);
    }

    private void setSlots(IRecipeLayoutBuilder b, MultiblockStructureRecipe r, int ox, int oy, int gap) {
        List<List<String>> layers = r.getLayers();
        Map<Character, Ingredient> key = r.getKey();
        Map<Character, ResourceLocation> fluidKey = r.getFluidKey();
        char act = r.getActivation();
        ResourceLocation recipeId = r.m_6423_();

        for (int ly = 0; ly < layers.size(); ly++) {
            List<String> layer = layers.get(ly);
            int sy = oy;
            // Same stacking sum as drawGrid's frame loop.
            for (int i = 0; i < ly; i++) sy += layers.get(i).size() * SLOT + gap;

            for (int rz = 0; rz < layer.size(); rz++) {
                String row = layer.get(rz);
                for (int cx = 0; cx < row.length(); cx++) {
                    char ch = row.charAt(cx);
                    if (ch == ' ') continue;
                    // Unclipped 18 px pitch with no gap, matching the grid frames that are exactly
                    // width × 18 wide.
                    int sx = ox + cx * SLOT;
                    int sy2 = sy + rz * SLOT;
                    // Every cell holding the activation character is marked, so a structure with
                    // several such cells gets several gold slots.
                    addSlot(b, sx, sy2, ch, ch == act, key, fluidKey, recipeId);
                }
            }
        }
    }

    private void setProjSlots(IRecipeLayoutBuilder b, MultiblockStructureRecipe r) {
        List<List<String>> layers = r.getLayers();
        Map<Character, Ingredient> key = r.getKey();
        Map<Character, ResourceLocation> fluidKey = r.getFluidKey();
        char act = r.getActivation();
        ResourceLocation recipeId = r.m_6423_();

        int w = r.getStructureWidth();
        int d = r.getStructureDepth();
        int lyrs = layers.size();
        // These lines repeat drawProj's layout maths exactly and must stay in step with it.
        int perRow = lyrs <= 2 ? lyrs : 2;
        int rowsPerLayer = Math.min(d, MAX_JEI_DEPTH);
        int lw = w * SLOT + (w - 1);
        int lh = rowsPerLayer * SLOT + (rowsPerLayer - 1);
        int rowStep = lh + PROJ_LABEL_H + PROJ_GAP_Y;

        for (int ly = 0; ly < lyrs; ly++) {
            List<String> layer = layers.get(ly);
            int col = ly % perRow;
            int row = ly / perRow;
            int sx = PROJ_X + col * (lw + PROJ_GAP_X);
            int sy = PROJ_Y + row * rowStep;

            // Rows past rowsPerLayer and columns past the structure width are dropped, so slots
            // never spill outside the frame drawn for the layer.
            for (int rz = 0; rz < Math.min(layer.size(), rowsPerLayer); rz++) {
                String ro = layer.get(rz);
                for (int cx = 0; cx < Math.min(ro.length(), w); cx++) {
                    char ch = ro.charAt(cx);
                    if (ch == ' ') continue;
                    // A pitch of 19 matches the w - 1 one-pixel gaps counted into lw.
                    int sx2 = sx + cx * (SLOT + 1);
                    int sy2 = sy + rz * (SLOT + 1);
                    addSlot(b, sx2, sy2, ch, ch == act, key, fluidKey, recipeId);
                }
            }
        }
    }

    /**
     * Places a single slot.
     * Regular ingredients get a grey border; the activation char gets a gold
     * border plus the recipe ID in its tooltip when advanced tooltips are on.
     * Fluid characters display their name (falling back to the ID path if no translation is found).
     */
    private static void addSlot(IRecipeLayoutBuilder b, int x, int y, char ch,
                                boolean isAct,
                                Map<Character, Ingredient> key,
                                Map<Character, ResourceLocation> fluidKey,
                                ResourceLocation recipeId) {
        // The fluid key is checked first, so a character present in both maps becomes a fluid cell
        // and its item ingredient is ignored.
        ResourceLocation fluidId = fluidKey.get(ch);
        if (fluidId != null) {
            // Mod fluid: show the name first and fall back to the ID when missing
            String blockKey = "block." + fluidId.m_135827_() + "." + fluidId.m_135815_();
            String name = Component.m_237115_(blockKey).getString();
            // A lookup that returns the key unchanged is treated as untranslated, and the id's
            // last key segment is shown instead.
            if (name.equals(blockKey)) name = fluidId.m_135815_();
            b.addSlot(RecipeIngredientRole.INPUT, x, y)
                    .setBackground(fluidBg(name, isAct), 0, 0);
            // A fluid slot carries only the labelled background and no ingredient.
            return;
        }

        Ingredient ing = key.get(ch);
        // A character found in neither map gets no slot, leaving an empty cell inside the frame.
        if (ing == null) return;
        IRecipeSlotBuilder slot = b.addSlot(RecipeIngredientRole.INPUT, x, y)
                .setBackground(isAct ? actBg() : normBg(), 0, 0);
        slot.addIngredients(ing);

        // Activation char: JEI renders the tooltip normally while the recipe ID is appended at the end
        if (isAct && recipeId != null) {
            // The option is read each time the tooltip is built, so toggling it takes effect
            // without rebuilding the layout.
            slot.addTooltipCallback((view, tooltip) -> {
                if (Minecraft.m_91087_().f_91066_.f_92125_) {
                    tooltip.add(Component.m_237113_(recipeId.toString())
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
            });
        }
    }

    // ---------- slot backgrounds ----------

    private static IDrawable normBg() { return bg(0xFF888888); }
    /**
     * Gold, the same colour fluidBg uses for an activation fluid, so the activation cell looks
     * alike whether it is an item or a fluid. Each call builds a new drawable.
     */
    private static IDrawable actBg() { return bg(0xFFFFD700); }

    /** Blue border (gold for the activation char) with the fluid's name centered inside. */
    private static IDrawable fluidBg(String name, boolean activation) {
        // Blue marks ordinary fluids.
        final int color = activation ? 0xFFFFD700 : 0xFF4488CC;
        final int s = SLOT;
        return new IDrawable() {
            @Override public int getWidth() { return s; }
            @Override public int getHeight() { return s; }
            @Override public void draw(GuiGraphics g, int x, int y) {
                // The four calls cover one-pixel strips along the top, bottom, left and right
                // edges of the s × s cell.
                g.m_280509_(x, y, x + s, y + 1, color);
                g.m_280509_(x, y + s - 1, x + s, y + s, color);
                g.m_280509_(x, y, x + 1, y + s, color);
                g.m_280509_(x + s - 1, y, x + s, y + s, color);
                Font font = Minecraft.m_91087_().f_91062_;
                int tw = font.m_92895_(name);
                // Centred horizontally by measured width, and vertically for an 8 px line: (18 -
                // 8) / 2 = 5. A name wider than 18 px gets a negative offset and runs past both
                // sides.
                g.m_280488_(font, name, x + (s - tw) / 2, y + (s - 8) / 2, 0xFFFFFFFF);
            }
        };
    }

    /**
     * Draws only the outline, so the ingredient JEI renders in the slot stays visible inside it.
     */
    private static IDrawable bg(int color) {
        final int s = SLOT;
        return new IDrawable() {
            @Override public int getWidth() { return s; }
            @Override public int getHeight() { return s; }
            @Override public void draw(GuiGraphics g, int x, int y) {
                g.m_280509_(x,     y,     x + s, y + 1, color);
                g.m_280509_(x,     y + s - 1, x + s, y + s, color);
                g.m_280509_(x,     y,     x + 1, y + s, color);
                g.m_280509_(x + s - 1, y, x + s, y + s, color);
            }
        };
    }
}
