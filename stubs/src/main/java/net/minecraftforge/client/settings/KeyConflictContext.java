// Stand-in for net.minecraftforge.client.settings.KeyConflictContext: where a key mapping is live.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME;

    /** isActive(): IN_GAME with no screen open, GUI with one, UNIVERSAL always. */
    public boolean isActive() {
        boolean screenOpen = Minecraft.m_91087_().f_91080_ != null;
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> screenOpen;
            case IN_GAME -> !screenOpen;
        };
    }
}
