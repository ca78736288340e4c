// Stand-in for net.minecraft.client.renderer.ItemBlockRenderTypes: render layers set per block and fluid.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public class ItemBlockRenderTypes {
    private static final Map<Object, RenderType> LAYERS = new HashMap<>();

    /** setRenderLayer(block, type) (Forge) */
    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** setRenderLayer(fluid, type) (Forge) */
    public static void setRenderLayer(Fluid fluid, RenderType type) {
        LAYERS.put(fluid, type);
    }

    /** Plain lookup: the layer set for a block or fluid, or null when none was set. */
    public static RenderType layerOf(Object blockOrFluid) {
        return LAYERS.get(blockOrFluid);
    }
}
