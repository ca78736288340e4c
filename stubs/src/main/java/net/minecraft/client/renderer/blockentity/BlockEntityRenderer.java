// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderer.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Only render is declared; the game's interface adds default view checks.
 */
public interface BlockEntityRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** render(blockEntity, partialTick, pose, buffers, light, overlay) */
    void m_6922_(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);
}
