// Stand-in for net.minecraft.world.ContainerListener.
package net.minecraft.world;

public interface ContainerListener {
    /** containerChanged */
    void m_5757_(Container container);
}
