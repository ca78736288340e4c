// Stand-in for net.minecraft.client.gui.Font: every glyph is 6 px wide, lines are 9 px tall.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Plain: the advance of every character. */
    public static final int GLYPH_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    /** plainSubstrByWidth(text, maxWidth): the longest start of text that fits. */
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth) / GLYPH_WIDTH;
        if (text.codePointCount(0, text.length()) <= chars) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }
}
