// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: block models by block.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final Map<Block, BakedModel> models = new HashMap<>();

    /** Plain: sets the model drawn for a block (no models are loaded from assets). */
    public void setModel(Block block, BakedModel model) {
        models.put(block, model);
    }

    /** getBlockModel(state): the model set for its block, else an empty one */
    public BakedModel m_110910_(BlockState state) {
        return models.getOrDefault(state.m_60734_(), BakedModel.EMPTY);
    }
}
