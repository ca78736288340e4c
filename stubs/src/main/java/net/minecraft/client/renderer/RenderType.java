// Stand-in for net.minecraft.client.renderer.RenderType: named render layers.
package net.minecraft.client.renderer;

/**
 * Only two layers, bare names; the game's also carry render state.
 */
public class RenderType {
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** cutoutMipped() */
    public static RenderType m_110463_() {
        return CUTOUT_MIPPED;
    }

    /** translucent() */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    @Override
    public String toString() {
        return name;
    }
}
