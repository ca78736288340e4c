// Stand-in for net.minecraft.client.gui.components.EditBox: one line of editable text with cursor, filter and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private Component hint;
    private Predicate<String> filter = s -> s != null;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue(text): refused when the filter refuses it; cut to the max length; cursor to the end; responder told. */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorTo(value.length());
            onValueChange();
        }
    }

    /** getValue() */
    public String m_94155_() {
        return value;
    }

    /** setMaxLength(length) */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            moveCursorTo(Math.min(cursorPos, length));
            onValueChange();
        }
    }

    /** setResponder(onChange) */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setFilter(accepts) */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setHint(hint) */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** setTextColor(argb) */
    public void m_94202_(int color) {
        textColor = color;
    }

    /** getInnerWidth(): the width less the 4 px inset on each side */
    public int m_94210_() {
        return f_93618_ - 8;
    }

    /** insertText(text): replaces the selection, keeps within the max length, refused when the filter refuses the result. */
    public void m_94164_(String text) {
        int from = Math.min(cursorPos, highlightPos);
        int to = Math.max(cursorPos, highlightPos);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (allowedChar(c)) {
                allowed.append(c);
            }
        }
        int room = maxLength - value.length() + (to - from);
        String add = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        String next = new StringBuilder(value).replace(from, to, add).toString();
        if (filter.test(next)) {
            value = next;
            moveCursorTo(from + add.length());
            onValueChange();
        }
    }

    private static boolean allowedChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private void deleteChars(int offset) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            m_94164_("");
            return;
        }
        int other = Math.max(0, Math.min(value.length(), cursorPos + offset));
        int from = Math.min(other, cursorPos);
        int to = Math.max(other, cursorPos);
        if (from != to) {
            String next = new StringBuilder(value).delete(from, to).toString();
            if (filter.test(next)) {
                value = next;
                moveCursorTo(from);
                onValueChange();
            }
        }
    }

    private void moveCursorTo(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        highlightPos = cursorPos;
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_() && editable;
    }

    /** charTyped: inserts an allowed character while visible, focused and editable */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || !allowedChar(c)) {
            return false;
        }
        m_94164_(String.valueOf(c));
        return true;
    }

    /** keyPressed: Backspace and Ctrl+A */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Vanilla also handles copy, cut, paste, Delete, the arrow keys, Home, End and word-wise
        // Ctrl+Backspace; this stub reacts only to Ctrl+A and a one-character Backspace, and every
        // other key returns false.
        if (keyCode == GLFW.GLFW_KEY_A && Screen.m_96637_() && !Screen.m_96638_() && !Screen.m_96639_()) {
            cursorPos = value.length();
            highlightPos = 0;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            deleteChars(-1);
            return true;
        }
        return false;
    }

    /** onClick: the cursor goes to the clicked character */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Vanilla adds the scroll offset of the shown text and skips the 4 px inset when the box
        // is unbordered; this stub assumes no scrolling and always a 4 px border.
        int px = (int) Math.floor(mouseX) - m_252754_() - 4;
        moveCursorTo(font.m_92834_(value, px).length());
    }

    /** A plain face: border, back and the value (or the hint when empty). */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int ty = y + (f_93619_ - 8) / 2;
        // Vanilla also draws the cursor and the selection and scrolls long text; this face shows
        // only the start of the text, cut to the inner width.
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280056_(font, font.m_92834_(hint.getString(), m_94210_()), x + 4, ty, 0xFF707070, false);
        } else {
            graphics.m_280056_(font, font.m_92834_(value, m_94210_()), x + 4, ty, textColor, true);
        }
    }
}
