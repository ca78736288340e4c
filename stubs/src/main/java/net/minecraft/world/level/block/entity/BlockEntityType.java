// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType: a factory for a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
            new ResourceLocation("jukebox"), Builder.m_155273_(JukeboxBlockEntity::new, Blocks.f_50131_).m_58966_(null));

    private final BlockEntitySupplier<? extends T> factory;

    /**
     * This stub keeps only the factory, while Minecraft's type also holds its valid blocks for its
     * isValid check.
     */
    private BlockEntityType(BlockEntitySupplier<? extends T> factory) {
        this.factory = factory;
    }

    /** create(pos, state) */
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) {
            this.factory = factory;
        }

        /** of(factory, blocks...): which blocks may carry it is not checked in the stand-in */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory);
        }

        /** build(dataFixerType): the data-fixer type is ignored */
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory); }
    }
}
