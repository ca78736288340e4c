/*
 * Registers two blocks under the "life" namespace through one deferred register: a flower, and a
 * potted version that takes LYCORIS as its content supplier. The potted block uses
 * Blocks.f_50276_, cast to FlowerPotBlock, as its empty pot and copies that block's properties.
 * Both entries are built lazily by their suppliers and exist only after register(IEventBus)
 * attaches BLOCKS to a bus.
 */
package com.norvanix.life.block;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class FlowerBlock {
   private static final DeferredRegister<Block> BLOCKS =
         DeferredRegister.create(ForgeRegistries.BLOCKS, "life");

   /**
    * The vanilla FlowerBlock is written with its full package because this class's own name
    * shadows it. 10 * 16 evaluates to 160 and is passed alongside the MobEffects.f_19615_
    * supplier.
    */
   public static final RegistryObject<Block> LYCORIS = BLOCKS.register("lycoris",
         () -> new net.minecraft.world.level.block.FlowerBlock(
               () -> MobEffects.f_19615_, 10 * 16,
               BlockBehaviour.Properties.m_284310_()
                     .m_284180_(MapColor.f_283915_)
                     .m_60910_()
                     .m_60966_()
                     .m_60918_(SoundType.f_56740_)
                     .m_222979_(BlockBehaviour.OffsetType.XZ)
                     .m_278166_(PushReaction.DESTROY)));

   // 盆栽彼岸花，以原版花盆为空盆
   public static final RegistryObject<Block> POTTED_LYCORIS = BLOCKS.register("potted_lycoris",
         () -> new FlowerPotBlock(
               () -> (FlowerPotBlock) Blocks.f_50276_,
               LYCORIS,
               BlockBehaviour.Properties.m_60926_(Blocks.f_50276_).m_60955_()));

   /**
    * Call this with the bus before registration runs; until then LYCORIS and POTTED_LYCORIS hold
    * no block.
    */
   public static void register(IEventBus eventBus) {
      BLOCKS.register(eventBus);
   }
}
