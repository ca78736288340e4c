// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;


@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** create(context) */
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * Empty here; the game's context supplies dispatchers, baked models and font.
     */
    class Context {
    }
}
