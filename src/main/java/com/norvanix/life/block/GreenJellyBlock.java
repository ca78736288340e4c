/*
 * A horizontally facing jelly block, smaller than a full cube, that cancels fall damage and
 * bounces entities upward. Placement stores a facing, and both shape queries return the same inset
 * box. The landing hook zeroes the fall distance, and the step hook then overwrites vertical speed
 * and plays a sound on the server. Entities for which m_20162_() is true skip both custom paths
 * and get the parent behaviour.
 */
package com.norvanix.life.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GreenJellyBlock extends Block {
   public static final DirectionProperty FACING = DirectionProperty.m_61546_("facing", Direction.Plane.HORIZONTAL);
   /**
    * Box from 2 to 14 on each axis, leaving a 2-unit gap inside every face, shared by both shape
    * overrides below.
    */
   private static final VoxelShape SHAPE = Block.m_49796_(2, 2, 2, 14, 14, 14);

   public GreenJellyBlock() {
      // The two lambdas return false for every state, level and position.
      super(BlockBehaviour.Properties.m_284310_()
            .m_60918_(com.norvanix.life.ModSounds.JELLY_SOUND.get())
            .m_60955_()
            .m_60960_((state, level, pos) -> false)
            .m_60971_((state, level, pos) -> false));
   }

   @Override
   protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
      builder.m_61104_(FACING);
   }

   @Override
   public BlockState m_5573_(BlockPlaceContext context) {
      // The stored facing is the opposite of the context's m_8125_() direction, limited by FACING
      // to the four horizontal values.
      return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
   }

   @Override
   public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
      if (entity.m_20162_()) {
         super.m_142072_(level, state, pos, entity, fallDistance);
         return;
      }
      // Passing 0.0F instead of the real distance makes the parent handle the landing as if the
      // entity had not fallen at all.
      super.m_142072_(level, state, pos, entity, 0.0F);
   }

   @Override
   public void m_5548_(BlockGetter level, Entity entity) {
      if (entity.m_20162_()) {
         super.m_5548_(level, entity);
         return;
      }

      // Only a full Level is handled; any other BlockGetter leaves the entity untouched.
      if (level instanceof Level realLevel) {
         BlockPos pos = entity.m_20183_();
         // Default upward speed. It is raised to 1.39 when the state at pos.m_7495_() is
         // Blocks.f_50126_ or Blocks.f_50568_, giving about 46% more lift (1.39 / 0.95 ≈ 1.46).
         double bounceVel = 0.95D;

         BlockState belowBlock = realLevel.m_8055_(pos.m_7495_());
         if (belowBlock.m_60713_(Blocks.f_50126_) || belowBlock.m_60713_(Blocks.f_50568_)) {
            bounceVel = 1.39D;
         }

         // Keeps the first and third components of the current motion and replaces only the middle
         // one with bounceVel. This is done on both sides, while the sound below plays only where
         // f_46443_ is false.
         entity.m_20334_(entity.m_20184_().f_82479_, bounceVel, entity.m_20184_().f_82481_);

         if (!realLevel.f_46443_) {
            realLevel.m_5594_(null, pos, com.norvanix.life.ModSounds.JELLY.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
         }
      }
   }
}
