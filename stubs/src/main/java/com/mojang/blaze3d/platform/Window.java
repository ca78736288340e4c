// Stand-in for com.mojang.blaze3d.platform.Window: only the GUI-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        setSize(width, height);
    }

    /** Plain: sets the GUI-scaled size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth() */
    public int m_85445_() {
        return width;
    }

    /** getGuiScaledHeight() */
    public int m_85446_() {
        return height;
    }
}
