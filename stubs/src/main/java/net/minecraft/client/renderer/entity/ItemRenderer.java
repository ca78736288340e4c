// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer: records the items drawn into a recording buffer source.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    /** renderStatic(stack, context, light, overlay, pose, buffers, level, seed) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        if (!stack.m_41619_() && buffers instanceof MultiBufferSource.Recorder recorder) {
            recorder.entries.add(new MultiBufferSource.Recorder.Entry("item " + context, stack.m_41777_(),
                    new Matrix4f(pose.m_85850_().m_252922_())));
        }
    }
}
