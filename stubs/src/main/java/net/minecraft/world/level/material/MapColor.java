// Stand-in for net.minecraft.world.level.material.MapColor: a map colour by id.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    /** PLANT */
    public static final MapColor f_283915_ = new MapColor(7, 31744);
    /** COLOR_PURPLE */
    public static final MapColor f_283889_ = new MapColor(24, 8073150);

    public final int f_283805_;
    public final int f_283871_;

    private MapColor(int id, int color) {
        this.f_283805_ = id;
        this.f_283871_ = color;
    }
}
