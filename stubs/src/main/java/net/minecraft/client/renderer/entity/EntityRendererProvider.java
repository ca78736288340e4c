// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    /** create(context) */
    EntityRenderer<T> m_174009_(Context context);

    /**
     * Fetches from the Minecraft instance; the game's context holds passed-in fields.
     */
    class Context {
        /** getEntityRenderDispatcher() */
        public EntityRenderDispatcher m_174022_() {
            return Minecraft.m_91087_().m_91290_();
        }

        /** getItemRenderer() */
        public ItemRenderer m_174025_() {
            return Minecraft.m_91087_().m_91291_();
        }
    }
}
