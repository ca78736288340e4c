/*
 * Draws a chest-style container screen using only solid-colour fills: a gold-bordered brown panel
 * with a dark area for the 6 × 9 container slots and a second dark area for the 3 × 9 inventory
 * and the hotbar. The constructor fixes a 176 × 222 frame and the player-inventory label row. The
 * background pass lays down panels first, then slot frames, then the trim lines. The label pass
 * draws both labels in gold. The frame render dims the world first and draws hover tooltips last,
 * after the superclass has drawn the slots and items.
 */
package com.norvanix.life.client;

import com.norvanix.life.block.InterChestMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * 储物箱屏幕渲染。
 *
 * 上方：6 行 × 9 列箱体槽位。
 * 下方：标准玩家背包与快捷栏。
 */
public class InterChestScreen extends AbstractContainerScreen<InterChestMenu> {
    private static final int COLOR_BG = 0xFF2E2010;
    private static final int COLOR_BORDER = 0xFFD4A84B;
    private static final int COLOR_PANEL = 0xFF4A3520;
    private static final int COLOR_SLOT_AREA = 0xFF1C1208;
    private static final int COLOR_SLOT_OUTER = 0xFF8B7332;
    private static final int COLOR_SLOT_INNER = 0xFF5C4A28;
    private static final int COLOR_TITLE = 0xFFFFD700;

    public InterChestScreen(InterChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        // The inventory label sits at 222 − 94 = 128, just above the divider line at 135 and the
        // inventory area starting at 139.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Centres the frame, e.g. a 480-wide screen gives x = (480 − 176) / 2 = 152.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The fills are nested: a 2 px gold border, the brown panel inset by 2 px, then a two-line
        // trim from 6 to 8 px under the top edge.
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, COLOR_BORDER);
        g.m_280509_(x + 2, y + 2, x + this.f_97726_ - 2, y + this.f_97727_ - 2, COLOR_PANEL);
        g.m_280509_(x + 6, y + 6, x + this.f_97726_ - 6, y + 7, COLOR_BORDER);
        g.m_280509_(x + 6, y + 7, x + this.f_97726_ - 6, y + 8, 0xFF7A6328);

        // 箱体区：6 行 × 9 列。
        g.m_280509_(x + 8, y + 17, x + this.f_97726_ - 8, y + 17 + 6 * 18, COLOR_SLOT_AREA);

        // 玩家背包与快捷栏区，上方一道分隔线。
        g.m_280509_(x + 8, y + 139, x + this.f_97726_ - 8, y + 139 + 72, COLOR_SLOT_AREA);
        g.m_280509_(x + 8, y + 135, x + this.f_97726_ - 8, y + 136, 0xFF7A6328);

        // Grids step 18 px. The container grid starts at y + 18, so its last row frame ends at
        // 125, inside the area 17–125. The inventory at 140 ends by 194, and the hotbar at 198
        // leaves a 4 px gap.
        drawSlotGrid(g, x + 8, y + 18, 9, 6);
        drawSlotGrid(g, x + 8, y + 140, 9, 3);
        drawSlotGrid(g, x + 8, y + 198, 9, 1);

        // The bottom trim mirrors the top one, 6–8 px above the lower edge, light line above gold.
        g.m_280509_(x + 6, y + this.f_97727_ - 8, x + this.f_97726_ - 6, y + this.f_97727_ - 7, 0xFF7A6328);
        g.m_280509_(x + 6, y + this.f_97727_ - 7, x + this.f_97726_ - 6, y + this.f_97727_ - 6, COLOR_BORDER);
    }

    /**
     * Each cell is a 16 × 16 inner square inside a 1 px frame, 18 × 18 in all. At an 18 px step,
     * neighbouring frames touch without overlapping.
     */
    private static void drawSlotGrid(GuiGraphics g, int x, int y, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int left = x + col * 18;
                int top = y + row * 18;
                g.m_280509_(left - 1, top - 1, left + 17, top + 17, COLOR_SLOT_OUTER);
                g.m_280509_(left, top, left + 16, top + 16, COLOR_SLOT_INNER);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Both labels are drawn without shadow, at the positions the superclass holds; the
        // inventory label row is the one set in the constructor.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, COLOR_TITLE, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, COLOR_TITLE, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // Order matters: the dimmed backdrop must come before the superclass draws slots and
        // items, and tooltips after so they sit on top.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, delta);
        this.m_280072_(g, mouseX, mouseY);
    }
}
