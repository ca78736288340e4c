package com.norvanix.life.block;

import com.norvanix.life.item.GreenJellyBlockItem;
import com.norvanix.life.item.ModFoods;
import com.norvanix.life.item.ModItems;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks, their items and the inter chest's block entity type. The items go into ModItems.ITEMS,
 * the same way ModFluids registers its bucket there.
 */
public class ModBlocks {
   /**
    * Also used by ModFluids for the apple juice block.
    */
   public static final DeferredRegister<Block> BLOCKS =
         DeferredRegister.create(ForgeRegistries.BLOCKS, "life");

   public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
         DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "life");

   // 绿色果冻块
   public static final RegistryObject<Block> GREEN_JELLY = BLOCKS.register("green_jelly",
         GreenJellyBlock::new);

   // 紫玉块
   public static final RegistryObject<Block> PURPURITE_BLOCK = BLOCKS.register("purpurite_block",
         () -> new Block(BlockBehaviour.Properties.m_284310_()
               .m_284180_(MapColor.f_283889_)
               .m_60913_(1.5f, 6.0f)));

   // 无限箱
   public static final RegistryObject<Block> INTER_CHEST = BLOCKS.register("inter_chest",
         InterChestBlock::new);

   /**
    * Block entity types are built after blocks, so INTER_CHEST.get() is already set here.
    */
   public static final RegistryObject<BlockEntityType<InterChestBlockEntity>> INTER_CHEST_ENTITY =
         BLOCK_ENTITIES.register("inter_chest",
               () -> BlockEntityType.Builder.m_155273_(InterChestBlockEntity::new, INTER_CHEST.get())
                     .m_58966_(null));

   /**
    * The jelly item eats when it cannot place, so it carries the BAD food.
    */
   public static final RegistryObject<Item> GREEN_JELLY_ITEM = ModItems.ITEMS.register("green_jelly",
         () -> new GreenJellyBlockItem(GREEN_JELLY.get(), new Item.Properties().m_41489_(ModFoods.BAD)));

   public static final RegistryObject<Item> PURPURITE_BLOCK_ITEM = ModItems.ITEMS.register("purpurite_block",
         () -> new BlockItem(PURPURITE_BLOCK.get(), new Item.Properties()));

   public static final RegistryObject<Item> INTER_CHEST_ITEM = ModItems.ITEMS.register("inter_chest",
         () -> new BlockItem(INTER_CHEST.get(), new Item.Properties()));

   /**
    * Call once with the mod event bus. The items above ride on ModItems.register.
    */
   public static void register(IEventBus eventBus) {
      BLOCKS.register(eventBus);
      BLOCK_ENTITIES.register(eventBus);
   }
}
