// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** create(context) */
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        /** getBlockRenderDispatcher() */
        public BlockRenderDispatcher m_173584_() {
            return Minecraft.m_91087_().m_91289_();
        }

        /** getItemRenderer() */
        public ItemRenderer m_234447_() {
            return Minecraft.m_91087_().m_91291_();
        }
    }
}
