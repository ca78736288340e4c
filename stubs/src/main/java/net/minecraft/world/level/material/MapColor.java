// Stand-in for net.minecraft.world.level.material.MapColor: a map colour (maps are not drawn).
package net.minecraft.world.level.material;

public class MapColor {
    /** PLANT */
    public static final MapColor f_283915_ = new MapColor();
    /** COLOR_PURPLE */
    public static final MapColor f_283889_ = new MapColor();

    private MapColor() {
    }
}
