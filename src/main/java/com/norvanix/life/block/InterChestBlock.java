/*
 * A chest-style block whose block entities are InterChestBlockEntity instances, with contents kept
 * in shared storage. Placement fills the three ChestBlock properties from the context, and the
 * block keeps one fixed shape. Removal replaces the ChestBlock handling with a single level call.
 */
package com.norvanix.life.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class InterChestBlock extends ChestBlock {

   /**
    * Box from 1 to 15 across and 0 to 14 high, i.e. 14×14×14 units of the 16-unit block.
    */
   protected static final VoxelShape SHAPE = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);

   public InterChestBlock() {
      // The entity type is passed as a lambda, so ModBlocks.INTER_CHEST_ENTITY is looked up only
      // when the parent asks for it, not while this block is constructed.
      super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283889_)
            .m_60913_(2.5f, 6.0f)
            .m_60918_(SoundType.f_56736_)
            .m_60955_(),
            () -> ModBlocks.INTER_CHEST_ENTITY.get());
   }

   @Override
   public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public BlockState m_5573_(BlockPlaceContext context) {
      FluidState fluid = context.m_43725_().m_6425_(context.m_8083_());
      // The first property takes the opposite of the context's m_8125_() direction. The second is
      // set to ChestType.SINGLE whatever is nearby. The third is true only when the fluid at the
      // clicked position is Fluids.f_76193_.
      return this.m_49966_()
            .m_61124_(f_51478_, context.m_8125_().m_122424_())
            .m_61124_(f_51479_, ChestType.SINGLE)
            .m_61124_(f_51480_, fluid.m_76152_() == Fluids.f_76193_);
   }

   @Override
   public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
      // Runs only when a different block replaces this one, not when the state of the same block
      // changes. ChestBlock's version is never called, so level.m_46747_(pos) is the whole removal
      // handling.
      if (!state.m_60713_(newState.m_60734_())) {
         level.m_46747_(pos);
      }
   }

   @Nullable
   @Override
   public BlockEntity m_142194_(BlockPos pos, BlockState state) {
      // One new entity per position; slot contents come from the shared container, not from the
      // entity.
      return new InterChestBlockEntity(pos, state);
   }

}
