// Stand-in for net.minecraft.client.resources.model.BakedModel: a block model's quads.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

@FunctionalInterface
public interface BakedModel {
    /** Plain: a model with no quads. */
    BakedModel EMPTY = (state, side, rand, data, type) -> List.of();

    /** getQuads(state, side, rand, data, renderType) (Forge); side null gives the unculled quads */
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType);
}
