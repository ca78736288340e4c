/*
 * Declares the deferred registrations that make up apple juice: the fluid type with its client
 * textures and tint, the source and flowing fluids, the liquid block, and the bucket. A shared
 * properties object ties the fluids to their type, bucket and block. The register method attaches
 * only the fluid type and fluid registers to the event bus. The block and bucket go into
 * ModBlocks.BLOCKS and ModItems.ITEMS, which this method does not attach.
 */
package com.norvanix.life.fluid;

import com.norvanix.life.LifeMod;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.item.ModItems;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The source and flowing fluid suppliers read APPLE_JUICE_PROPERTIES, which is declared last. This
 * works only because each supplier runs at registration, after class initialisation has set every
 * field. Calling one earlier would see null.
 */
public class ModFluids {

    /**
     * The "life" namespace is repeated literally here and in FLUID_TYPES, so both must match each
     * other and the mod's other registers.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "life");

    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "life");

    // 苹果汁的具体行为
    public static final RegistryObject<FluidType> APPLE_JUICE_TYPE = FLUID_TYPES.register(
            "apple_juice",
            () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("block.life.apple_juice")
                    .canSwim(true)
                    .canDrown(false)
                    .canExtinguish(false)
                    .supportsBoating(true)
                    // 密度略高于水（1000）
                    .density(1200)
                    // 比水（1000）稍黏
                    .viscosity(1500)
                    .temperature(295)
                    // 移动缩放
                    .motionScale(0.011)
            ) {
                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    consumer.accept(new IClientFluidTypeExtensions() {
                        @Override
                        public ResourceLocation getStillTexture() {
                            return LifeMod.prefix("block/apple_juice_still");
                        }

                        @Override
                        public ResourceLocation getFlowingTexture() {
                            return LifeMod.prefix("block/apple_juice_flow");
                        }

                        @Override
                        public int getTintColor() {
                            // 苹果汁颜色（ARGB）
                            return 0xFFB2D235;
                        }
                    });
                }
            }
    );

    // 苹果汁源流体
    public static final RegistryObject<FlowingFluid> APPLE_JUICE = FLUIDS.register(
            "apple_juice",
            () -> new AppleJuiceFluid.Source(ModFluids.APPLE_JUICE_PROPERTIES)
    );

    // 苹果汁流动流体
    public static final RegistryObject<FlowingFluid> APPLE_JUICE_FLOWING = FLUIDS.register(
            "apple_juice_flowing",
            () -> new AppleJuiceFluid.Flowing(ModFluids.APPLE_JUICE_PROPERTIES)
    );

    // 苹果汁液体方块
    public static final RegistryObject<LiquidBlock> APPLE_JUICE_BLOCK = ModBlocks.BLOCKS.register(
            "apple_juice",
            () -> new AppleJuiceLiquidBlock(APPLE_JUICE, BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)
                    .m_222994_())
    );

    // 苹果汁桶

    public static final RegistryObject<Item> APPLE_JUICE_BUCKET = ModItems.ITEMS.register(
            "apple_juice_bucket",
            () -> new AppleJuiceBucketItem(APPLE_JUICE, new Item.Properties()
                    .m_41495_(Items.f_42446_)
                    .m_41487_(1))
    );

    // 流体属性
    public static final ForgeFlowingFluid.Properties APPLE_JUICE_PROPERTIES =
            new ForgeFlowingFluid.Properties(APPLE_JUICE_TYPE, APPLE_JUICE, APPLE_JUICE_FLOWING)
                    .bucket(APPLE_JUICE_BUCKET)
                    .block(APPLE_JUICE_BLOCK)
                    // 寻找下坡的距离
                    .slopeFindDistance(4)
                    // 每格流动等级减 1
                    .levelDecreasePerBlock(1)
                    // 每 2 tick 更新一次
                    .tickRate(2);

    /**
     * Fluid types are attached before fluids, the same order in which the fluids depend on their
     * type.
     */
    public static void register(IEventBus eventBus) {
        FLUID_TYPES.register(eventBus);
        FLUIDS.register(eventBus);
    }
}
