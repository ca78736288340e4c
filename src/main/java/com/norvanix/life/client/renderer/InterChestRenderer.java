/*
 * Draws the chest block's baked model with its upper part hinged open. The model's quads are
 * gathered from every side plus the unculled set, then split at HINGE_Y into a fixed base and a
 * lid. The lid is turned about a back-edge hinge chosen from the block's facing. The opening angle
 * comes from the block entity's value for the current partial tick, eased so the lid moves fast at
 * first and slows near the end.
 */
package com.norvanix.life.client.renderer;

import com.norvanix.life.block.InterChestBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.client.model.data.ModelData;

public class InterChestRenderer implements BlockEntityRenderer<InterChestBlockEntity> {

    /**
     * Height in block units where the base ends and the lid begins; a quad counts as base only if
     * all four vertices sit at or below it, so a quad reaching even partly above it is drawn with
     * the lid.
     */
    private static final float HINGE_Y = 0.625f;

    public InterChestRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(InterChestBlockEntity be, float partialTick,
                        PoseStack ps, MultiBufferSource buffer, int light, int overlay) {

        BlockState state = be.m_58900_();
        // When the state lacks the f_61374_ property, NORTH is used, which also selects the
        // default hinge below.
        Direction facing = state.m_61138_(BlockStateProperties.f_61374_)
                ? state.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;

        BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(state);
        float openness = be.m_6683_(partialTick);
        // Ease-out curve, angle = 1 - (1 - openness)^3: for openness 0.5, 1 - 0.5 = 0.5, cubed
        // gives 0.125, so the result is 0.875 of the full turn at half the animation; openness 0
        // gives 0 and 1 gives 1.
        float lidAngle = 1.0f - openness;
        lidAngle = 1.0f - lidAngle * lidAngle * lidAngle;

        ps.m_85836_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110463_());
        RandomSource rand = RandomSource.m_216327_();

        // Split the model's quads into base and lid by their height
        List<BakedQuad> baseQuads = new ArrayList<>();
        List<BakedQuad> lidQuads = new ArrayList<>();

        // Unculled quads plus the quads of every face
        List<BakedQuad> allQuads = new ArrayList<>();
        allQuads.addAll(model.getQuads(state, null, rand, ModelData.EMPTY, null));
        for (var dir : Direction.values()) {
            allQuads.addAll(model.getQuads(state, dir, rand, ModelData.EMPTY, null));
        }

        // The split is redone on every draw; nothing is cached between calls.
        for (BakedQuad q : allQuads) {
            if (allVerticesBelowOrAt(q, HINGE_Y)) {
                baseQuads.add(q);
            } else {
                lidQuads.add(q);
            }
        }

        // Render base
        for (BakedQuad q : baseQuads) {
            consumer.m_85987_(ps.m_85850_(), q, 1f, 1f, 1f, light, overlay);
        }

        // Compute hinge position based on facing
        float hx, hy = HINGE_Y;
        float hz;
        Axis rotAxis;
        float sign;
        switch (facing) {
            // Each hinge sits one sixteenth in from the edge opposite the facing and is centred on
            // the other horizontal axis; EAST, for example, puts it at x = 0.0625, the west side.
            // The sign flips between the two facings that share an axis because their hinges lie
            // on opposite edges. UP, DOWN and NORTH all take the default branch.
            case EAST  -> { hx = 0.0625f; hz = 0.5f; rotAxis = Axis.f_252403_; sign =  1f; }
            case WEST  -> { hx = 0.9375f; hz = 0.5f; rotAxis = Axis.f_252403_; sign = -1f; }
            case SOUTH -> { hx = 0.5f;    hz = 0.0625f; rotAxis = Axis.f_252529_; sign = -1f; }
            default    -> { hx = 0.5f;    hz = 0.9375f; rotAxis = Axis.f_252529_; sign =  1f; }
        }

        // Render lid with rotation
        ps.m_85836_();
        // The pose is shifted to the hinge point, rotated, then shifted back, so the lid pivots
        // about the hinge rather than the block origin; the nested m_85836_/m_85849_ pair keeps
        // this away from the base, which is already drawn.
        ps.m_252880_(hx, hy, hz);
        ps.m_252781_(rotAxis.m_252961_(sign * lidAngle * (float) Math.PI / 2f));
        ps.m_252880_(-hx, -hy, -hz);

        for (BakedQuad q : lidQuads) {
            consumer.m_85987_(ps.m_85850_(), q, 1f, 1f, 1f, light, overlay);
        }
        ps.m_85849_();

        ps.m_85849_();
    }

    private static boolean allVerticesBelowOrAt(BakedQuad quad, float y) {
        int[] v = quad.m_111303_();
        // vertex format: x, y, z, color, u, v, light, normal — 8 ints per vertex
        for (int i = 0; i < 4; i++) {
            // Each vertex's y is kept as float bits inside an int, so it is read back with
            // Float.intBitsToFloat.
            float py = Float.intBitsToFloat(v[i * 8 + 1]);
            if (py > y) return false;
        }
        return true;
    }
}
