/*
 * Shared ARGB colour constants and two fill helpers for the editor screens and themed widgets.
 * Every colour is fully opaque except the two hover colours, whose lower alpha lets the cell
 * underneath show through. drawPanel and drawSlot each fill a border rectangle and then a smaller
 * body over it, leaving a 1 px ring.
 */
package com.norvanix.life.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * 编辑器界面共用的配色常量与面板/槽位绘制，不依赖贴图，全部用纯色 fill。
 */
public final class UiTheme {

    /**
     * Only static members are used, so no instance is ever made.
     */
    private UiTheme() {}

    // ---- 窗体/面板 ----
    /** 窗体底。 */
    public static final int WINDOW = 0xFFF3E7C0;
    /** 面板底（纯白）。 */
    public static final int PANEL = 0xFFFFFFFF;
    /** 暖色面板底。 */
    public static final int PANEL_WARM = 0xFFFBF3D8;
    /** 外圈描边。 */
    public static final int BORDER = 0xFFD9B45C;

    // ---- 槽位 ----
    /** 槽位描边。 */
    public static final int SLOT_OUTER = 0xFFC9A94E;
    /** 槽位底。 */
    public static final int SLOT_INNER = 0xFFFDF9EA;
    /** 目标槽位描边与内底。 */
    public static final int SLOT_TARGET = 0xFFF5C518;
    /**
     * Inner fill drawn inside SLOT_TARGET.
     */
    public static final int SLOT_TARGET_INNER = 0xFFFFF3C4;

    // ---- 标签卡 ----
    /** 标签卡·选中。 */
    public static final int TAB_ACTIVE = 0xFFF7C948;
    /** 标签卡·未选。 */
    public static final int TAB_IDLE = 0xFFEFE6CC;

    // ---- 列表 ----
    /** 列表选中行底。 */
    public static final int ROW_SELECTED = 0xFFFFE9A8;

    // ---- 文本色 ----
    /** 深色标题/正文。 */
    public static final int TEXT = 0xFF4A3A1C;
    /** 次要文本。 */
    public static final int TEXT_DIM = 0xFF7A6A44;
    /** 淡色提示/空态。 */
    public static final int TEXT_FAINT = 0xFF9A8A62;

    // ---- 按钮 ----
    /** 普通按钮底。 */
    public static final int BTN_BG = 0xFFFFD54F;
    /** 普通按钮边。 */
    public static final int BTN_BORDER = 0xFFC9971A;
    /** 悬停按钮底。 */
    public static final int BTN_HOVER = 0xFFFFE082;
    /** 禁用按钮底。 */
    public static final int BTN_DISABLED = 0xFFE8E0C8;
    /** 禁用按钮边。 */
    public static final int BTN_BORDER_DISABLED = 0xFFC9BC96;
    /** 普通按钮文字。 */
    public static final int BTN_TEXT = 0xFF4A3A1C;
    /** 禁用按钮文字。 */
    public static final int BTN_TEXT_DISABLED = 0xFF9A8A62;

    // ---- 方块视图 ----
    /** 方块顶面填色。 */
    public static final int CUBE_TOP = 0xFFFFF6DD;
    /** 方块边线。 */
    public static final int CUBE_BORDER = 0xFF5C4E2E;
    /** 当前方块边线。 */
    public static final int CUBE_BORDER_CUR = 0xFFB88A1E;
    /** 方块侧面。 */
    public static final int CUBE_SKIRT = 0xFF8A7A52;
    /** 空气格边线。 */
    public static final int CUBE_BORDER_AIR = 0xFFE3D5AC;
    /** 悬停半透明填色。 */
    public static final int HOVER_FILL = 0x40F5C518;
    /** 悬停半透明描边。 */
    public static final int HOVER_BORDER = 0x80C9971A;

    // ---- 语义色 ----
    /** 成功。 */
    public static final int STATUS_OK = 0xFF2E7D32;
    /** 错误。 */
    public static final int STATUS_ERR = 0xFFB3261E;
    /** 警告。 */
    public static final int STATUS_WARN = 0xFFB06A00;
    /** 信息（次要文本色复用）。 */
    public static final int STATUS_INFO = 0xFF7A6A44;

    /**
     * 画带 1px 外圈描边的白底面板：描边 (x-1,y-1)-(x+w+1,y+h+1)，面板内区 (x,y)-(x+w,y+h)。
     */
    public static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        // The border goes first and the panel over it, so only a 1 px ring stays visible. For
        // example, x = 10 and w = 290 give a border from 9 to 301 and a panel from 10 to 300.
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, BORDER);
        g.m_280509_(x, y, x + w, y + h, PANEL);
    }

    /**
     * 画普通槽位：外圈 1px 描边 + 槽位底，sx/sy 为 16×16 槽位左上角。
     */
    public static void drawSlot(GuiGraphics g, int sx, int sy) {
        // The footprint is 18 × 18, so slots placed 18 px apart have touching frames.
        g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_OUTER);
        g.m_280509_(sx, sy, sx + 16, sy + 16, SLOT_INNER);
    }
}
