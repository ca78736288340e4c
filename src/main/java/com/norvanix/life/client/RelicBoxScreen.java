/*
 * Draws the relic box container screen from solid fills: a purple-grey 176 × 166 panel, a dark
 * upper area holding an 8 × 2 slot grid, and a dark lower area holding the 3 × 9 inventory and the
 * hotbar. The frame render dims the world, lets the superclass draw slots, items and labels, then
 * draws tooltips on top.
 */
package com.norvanix.life.client;

import com.norvanix.life.block.RelicBoxMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * 遗物箱屏幕渲染。
 * 上半：8 × 2 槽位区。
 * 下半：玩家背包与快捷栏。
 */
public class RelicBoxScreen extends AbstractContainerScreen<RelicBoxMenu> {
    public RelicBoxScreen(RelicBoxMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // The inventory label sits at 166 − 94 = 72, just above the inventory area that starts at
        // 80.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Centres the 176 × 166 frame on the screen.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF2F2A36);
        guiGraphics.m_280509_(x + 4, y + 4, x + this.f_97726_ - 4, y + this.f_97727_ - 4, 0xFF4A4352);

        // 上方槽位区
        guiGraphics.m_280509_(x + 8, y + 14, x + this.f_97726_ - 8, y + 58, 0xFF24212A);

        // 玩家背包与快捷栏区
        int invX = x + 8;
        int invY = y + 80;
        guiGraphics.m_280509_(invX, invY, x + this.f_97726_ - 8, invY + 80, 0xFF24212A);

        // 上方 8 × 2 槽位
        drawSlotGrid(guiGraphics, x + 16, y + 18, 8, 2);
        // 玩家背包
        drawSlotGrid(guiGraphics, invX, invY + 4, 9, 3);
        // 快捷栏
        drawSlotGrid(guiGraphics, invX, invY + 62, 9, 1);
    }

    /**
     * Same cell geometry as the other container screen, 18 × 18 with a 1 px frame, but in this
     * screen's darker colours.
     */
    private static void drawSlotGrid(GuiGraphics g, int x, int y, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int left = x + col * 18;
                int top = y + row * 18;
                g.m_280509_(left - 1, top - 1, left + 17, top + 17, 0xFF17151C);
                g.m_280509_(left, top, left + 16, top + 16, 0xFF383340);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // The backdrop comes first and tooltips last, so nothing the superclass draws covers a
        // tooltip.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
