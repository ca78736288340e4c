// Stand-in for net.minecraftforge.client.event.RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Carries no overlay; Forge fires Post once per named overlay.
 */
public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    private final GuiGraphics guiGraphics;

    public RenderGuiOverlayEvent(GuiGraphics guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    /** Fired after the in-game HUD is drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics) {
            super(guiGraphics);
        }
    }
}
