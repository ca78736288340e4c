/*
 * An EditBox whose drawing is replaced with flat colours while typing, focus and editing stay with
 * the superclass. It keeps its own font and hint and draws the border and fill by state. It then
 * shows the hint, a bare cursor, or the end of the value, cut with an ellipsis. The cursor blink
 * follows the system clock, not game ticks.
 */
package com.norvanix.life.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * 自绘输入框：纯色描边 + 浅底，字色取 UiTheme，任意尺寸无贴图依赖，
 * 与 ThemedButton 同一套视觉语言。
 *
 * ——占位：通过 {@link #m_257771_(Component)} 设 hint；
 *           文本为空且未聚焦时画淡色 hint，聚焦且无内容时画光标。
 * ——溢出：文本超出可视宽时只显示末尾一段，前面加省略号。
 * ——光标：聚焦时在文字右缘画一道闪烁的竖线。
 */
public class ThemedEditBox extends EditBox {

    /**
     * The font is kept here because the custom drawing measures and draws text itself. hint
     * mirrors whatever was passed to the overridden hint setter.
     */
    private final Font font;
    private Component hint;

    public ThemedEditBox(Font font, int x, int y, int w, int h, Component message) {
        super(font, x, y, w, h, message);
        this.font = font;
        // 文本色取 UiTheme.TEXT。
        this.m_94202_(UiTheme.TEXT);
    }

    /** 设置占位提示（无输入值且未聚焦时淡色显示）。 */
    @Override
    public void m_257771_(Component hint) {
        // The hint is stored locally and still passed to the superclass so its own handling is
        // unchanged.
        this.hint = hint;
        super.m_257771_(hint);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A hidden box draws nothing at all.
        if (!this.f_93624_) {
            return;
        }
        boolean focused = this.m_93696_();
        // 边框：禁用 / 聚焦（与 ThemedButton 正常边框一致）/ 普通。
        int border = !this.f_93623_ ? UiTheme.BTN_BORDER_DISABLED
                : (focused ? UiTheme.BTN_BORDER : 0xFFDCC89A);
        g.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1,
                this.m_252754_() + this.f_93618_ + 1, this.m_252907_() + this.f_93619_ + 1, border);
        // 底：与 UiTheme.SLOT_INNER 同色。
        g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                this.m_252907_() + this.f_93619_, UiTheme.SLOT_INNER);

        // Vertically centres 8 px text, e.g. height 20 gives an offset of 6.
        int y = this.m_252907_() + (this.f_93619_ - 8) / 2;
        String value = this.m_94155_();
        if (value.isEmpty()) {
            // 空：聚焦画光标；未聚焦画淡色 hint。
            if (focused) {
                // With no text and focus, the cursor is drawn steadily; the blink check applies
                // only when there is text.
                drawCursor(g, this.m_252754_() + 4, y);
            } else if (hint != null) {
                // The hint is cut to the inner width so it stays inside the box.
                g.m_280056_(font, font.m_92834_(hint.getString(), this.m_94210_()),
                        this.m_252754_() + 4, y, UiTheme.TEXT_FAINT, false);
            }
            return;
        }
        // 有值：超出可视宽时只显示末尾一段。
        String shown = tailSubstr(value, this.m_94210_());
        g.m_280056_(font, shown, this.m_252754_() + 4, y, UiTheme.TEXT, false);
        if (focused) {
            // 文字右缘画闪烁光标。
            int textRight = this.m_252754_() + 4 + font.m_92895_(shown);
            if (blinkOn()) {
                drawCursor(g, textRight, y);
            }
        }
    }

    private void drawCursor(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y - 1, x + 1, y + 8, UiTheme.TEXT);
    }

    /** 光标闪烁：每 300ms 切换一次。 */
    private static boolean blinkOn() {
        // For example, at 1200 ms, 1200 / 300 = 4 is even, so the cursor is on; at 1500 ms, 5 is
        // odd, so it is off. This gives 300 ms on and 300 ms off.
        return (System.currentTimeMillis() / 300L) % 2L == 0L;
    }

    /**
     * 整串放得下时原样返回；否则从末尾取尽量多的字符，前面加省略号，
     * 总宽不超过 maxWidth。
     */
    private String tailSubstr(String s, int maxWidth) {
        // Characters are taken from the end, measured one at a time, after reserving the ellipsis
        // width, stopping at the first that would overflow. For example, with maxWidth 20, a 6 px
        // ellipsis and 6 px characters, two fit (18) and a third would make 24.
        if (font.m_92895_(s) <= maxWidth) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        int w = font.m_92895_("…");
        for (int i = s.length() - 1; i >= 0; i--) {
            int cw = font.m_92895_(String.valueOf(s.charAt(i)));
            if (w + cw > maxWidth) {
                break;
            }
            w += cw;
            sb.insert(0, s.charAt(i));
        }
        return "…" + sb;
    }
}
