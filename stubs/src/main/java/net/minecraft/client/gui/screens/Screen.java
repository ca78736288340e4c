// Stand-in for net.minecraft.client.gui.screens.Screen: widgets, focus and input dispatch as the vanilla container handler does.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** renderables */
    public final List<Renderable> f_169369_ = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): drops the widgets and focus, then runs init() again. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /** init() */
    protected void m_7856_() {
    }

    /** tick() */
    public void m_86600_() {
    }

    /** removed(): the screen was replaced or closed */
    public void m_7861_() {
    }

    /** onClose(): back to no screen */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen() */
    public boolean m_7043_() {
        return true;
    }

    /** shouldCloseOnEsc() */
    public boolean m_6913_() {
        return true;
    }

    /** addRenderableWidget(widget): drawn and given input */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    /** removeWidget(listener) */
    protected void m_169411_(GuiEventListener listener) {
        if (listener instanceof Renderable r) {
            f_169369_.remove(r);
        }
        children.remove(listener);
    }

    /** clearWidgets() */
    protected void m_169413_() {
        f_169369_.clear();
        children.clear();
    }

    /** children() */
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** render: every renderable in the order added */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(f_169369_)) {
            r.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground(graphics): the dimming over the world */
    public void m_280273_(GuiGraphics graphics) {
        // Vanilla draws a top-to-bottom gradient when a world is loaded and the dirt texture when
        // none is; this stub always draws one flat fill.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** getFocused() */
    public GuiEventListener m_7222_() {
        return focused;
    }

    /** setFocused(listener): the old one loses focus, the new one gains it */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        if (listener != null) {
            listener.m_93692_(true);
        }
        focused = listener;
    }

    /** setDragging() */
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    /** getChildAt(x, y) */
    public Optional<GuiEventListener> m_94729_(double mouseX, double mouseY) {
        for (GuiEventListener l : children) {
            if (l.m_5953_(mouseX, mouseY)) {
                return Optional.of(l);
            }
        }
        return Optional.empty();
    }

    /** mouseClicked: the first child taking the click gets the focus */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : new ArrayList<>(children)) {
            if (l.m_6375_(mouseX, mouseY, button)) {
                m_7522_(l);
                if (button == 0) {
                    m_7897_(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        return m_94729_(mouseX, mouseY).filter(l -> l.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return m_94729_(mouseX, mouseY).filter(l -> l.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    /** keyPressed: Escape closes; otherwise the focused child gets it */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // When the focused child does not take the key, vanilla then moves focus between children
        // on Tab and the arrow keys; this stub does no focus navigation.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    /** hasControlDown() */
    public static boolean m_96637_() {
        // Vanilla passes the game window's handle and, on macOS, checks the Command keys instead
        // of Control; this stub always passes 0 and checks Control.
        return InputConstants.m_84830_(0L, GLFW.GLFW_KEY_LEFT_CONTROL) || InputConstants.m_84830_(0L, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    /** hasShiftDown() */
    public static boolean m_96638_() {
        return InputConstants.m_84830_(0L, GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.m_84830_(0L, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /** hasAltDown() */
    public static boolean m_96639_() {
        return InputConstants.m_84830_(0L, GLFW.GLFW_KEY_LEFT_ALT) || InputConstants.m_84830_(0L, GLFW.GLFW_KEY_RIGHT_ALT);
    }
}
