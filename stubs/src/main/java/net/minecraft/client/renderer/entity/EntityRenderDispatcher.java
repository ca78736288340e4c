// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher: the camera facing.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** cameraOrientation(): identity (the camera looks along -Z) */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
