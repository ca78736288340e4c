// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: takes whole quads only.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer {
    /** putBulkData(pose, quad, red, green, blue, light, overlay) */
    void m_85987_(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light, int overlay);
}
