// Stand-in for net.minecraft.ChatFormatting.
package net.minecraft;

/**
 * Only DARK_GRAY of vanilla's formatting codes.
 */
public enum ChatFormatting {
    DARK_GRAY('8');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
