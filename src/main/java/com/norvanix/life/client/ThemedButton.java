/*
 * A Button drawn with flat UiTheme colours instead of textures. Each frame, the widget render
 * picks a colour set from the enabled and hover state, fills a 1 px border and the body at the
 * button's own size, and centres the label.
 */
package com.norvanix.life.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * 自绘扁平按钮：纯色边框与底色（取自 UiTheme），文字居中，无贴图依赖，任意尺寸。
 */
public class ThemedButton extends Button {

    public ThemedButton(int x, int y, int w, int h, Component message, Button.OnPress onPress) {
        // 使用默认旁白。
        super(x, y, w, h, message, onPress, Button.f_252438_);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        int bg;
        int border;
        int text;
        // The disabled check comes first, so a disabled button under the cursor still looks
        // disabled.
        if (!this.f_93623_) {
            bg = UiTheme.BTN_DISABLED;
            border = UiTheme.BTN_BORDER_DISABLED;
            text = UiTheme.BTN_TEXT_DISABLED;
        } else if (hovered) {
            bg = UiTheme.BTN_HOVER;
            border = 0xFFB8871A;
            text = UiTheme.BTN_TEXT;
        } else {
            bg = UiTheme.BTN_BG;
            border = UiTheme.BTN_BORDER;
            text = UiTheme.BTN_TEXT;
        }
        // 1px 边框 + 内填。
        g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + this.f_93618_ + 1, m_252907_() + this.f_93619_ + 1, border);
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + this.f_93618_, m_252907_() + this.f_93619_, bg);

        // 标签居中。
        int textWidth = Minecraft.m_91087_().f_91062_.m_92852_(m_6035_());
        g.m_280614_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + (this.f_93618_ - textWidth) / 2,
                m_252907_() + (this.f_93619_ - 8) / 2,
                text, false);
    }
}
