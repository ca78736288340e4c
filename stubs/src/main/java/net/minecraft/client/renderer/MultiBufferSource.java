// Stand-in for net.minecraft.client.renderer.MultiBufferSource: hands out a buffer per render layer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    /** getBuffer(type) */
    VertexConsumer m_6299_(RenderType type);

    /** Plain: keeps each quad or item drawn, with the pose it was drawn with. */
    class Recorder implements MultiBufferSource {
        public record Entry(String what, Object subject, Matrix4f pose) {}

        public final List<Entry> entries = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return (pose, quad, r, g, b, light, overlay) ->
                    entries.add(new Entry("quad", quad, new Matrix4f(pose.m_252922_())));
        }
    }
}
