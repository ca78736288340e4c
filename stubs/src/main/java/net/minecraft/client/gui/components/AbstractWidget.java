// Stand-in for net.minecraft.client.gui.components.AbstractWidget: a box with a message, hover, focus and clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
    /** width */
    public int f_93618_;
    /** height */
    public int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** isHovered, updated on each render */
    protected boolean f_93622_;
    private int x;
    private int y;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: updates hover, then renderWidget when visible */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
            m_87963_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** getX() */
    public int m_252754_() {
        return x;
    }

    /** getY() */
    public int m_252907_() {
        return y;
    }

    /** setX() */
    public void m_252865_(int x) {
        this.x = x;
    }

    /** setY() */
    public void m_253211_(int y) {
        this.y = y;
    }

    /** getMessage() */
    public Component m_6035_() {
        return message;
    }

    /** setMessage() */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** isHoveredOrFocused() */
    public boolean m_198029_() {
        return f_93622_ || focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isFocused() */
    public boolean m_93696_() {
        return focused;
    }

    /** isActive() */
    public boolean m_142518_() {
        return f_93624_ && f_93623_;
    }

    /** clicked(x, y): inside the box and live */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return m_142518_() && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return m_93680_(mouseX, mouseY);
    }

    /** mouseClicked: a left click inside calls onClick */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Vanilla plays the button click sound before calling onClick; this stub plays no sound.
        if (button == 0 && m_93680_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** onRelease */
    public void m_7691_(double mouseX, double mouseY) {
    }

    /** onDrag */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + x + "," + y + " " + f_93618_ + "x" + f_93619_ + " \""
                + (message == null ? "" : message.getString()) + "\"" + (f_93623_ ? "" : " inactive") + (focused ? " focused" : "") + "]";
    }
}
