// Stand-in for net.minecraft.client.renderer.block.model.BakedQuad: four vertices of 8 ints (x, y, z as float bits first).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    private final int[] vertices;

    public BakedQuad(int[] vertices) {
        this.vertices = vertices;
    }

    /** getVertices() */
    public int[] m_111303_() {
        return vertices;
    }
}
