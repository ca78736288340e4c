/*
 * Entry point of the mod. The constructor binds every content registry to the mod event bus,
 * subscribes this instance and the recipe editor handler to the game bus, and registers the common
 * and client config specs. Common setup queues network registration and the potted lycoris link
 * onto the main thread. The client-only nested class wires menu screens, renderers, an item
 * property and render layers when client setup fires. prefix builds ids in the mod's namespace.
 */
package com.norvanix.life;

import com.norvanix.life.block.FlowerBlock;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.block.ModMenuTypes;
import com.norvanix.life.client.InterChestScreen;
import com.norvanix.life.client.RecipeEditorScreen;
import com.norvanix.life.client.RelicBoxScreen;
import com.norvanix.life.client.renderer.InterChestRenderer;
import com.norvanix.life.client.renderer.PurpuriteBladeRenderer;
import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.entity.ModEntities;
import com.norvanix.life.fluid.ModFluids;
import com.norvanix.life.init.buff.ModEffects;
import com.norvanix.life.init.buff.ModPotions;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.ModTabs;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.recipe.ModRecipeTypes;
import com.norvanix.life.recipe.editor.RecipeEditorHandler;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(LifeMod.MOD_ID)
public class LifeMod {
    /**
     * Namespace used by prefix and by the modid of the event subscribers.
     */
    public static final String MOD_ID = "life";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Forge constructs this once with the loading context. Each deferred register must be bound to
     * the mod bus here, before the registry events fire, or its entries never register.
     */
    public LifeMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // 注册公共设置事件
        modEventBus.addListener(this::commonSetup);

        // 注册各类游戏内容
        ModEnchantments.ENCHANTMENTS.register(modEventBus);
        // Recipe types and their serializers are separate registries, so both are bound.
        ModRecipeTypes.RECIPE_TYPES.register(modEventBus);
        ModRecipeTypes.RECIPE_SERIALIZERS.register(modEventBus);

        ModItems.register(modEventBus);
        ModTabs.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModFluids.register(modEventBus);
        ModSounds.register(modEventBus);
        FlowerBlock.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        ModEffects.EFFECTS.register(modEventBus);

        ModPotions.POTIONS.register(modEventBus);

        ModEntities.register(modEventBus);

        // Registering the instance subscribes its non-static @SubscribeEvent methods, here
        // onServerStarting, on the game bus rather than the mod bus.
        MinecraftForge.EVENT_BUS.register(this);

        // Passing the class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(RecipeEditorHandler.class);

        // 注册配置文件
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Forge loads CLIENT configs only on the physical client, so ClientConfig.onLoad never
        // runs on a dedicated server.
        context.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }

    /**
     * Runs on the mod bus. enqueueWork defers each task to the main thread after this phase, and
     * the tasks run in the order they were queued.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {

        // 注册网络包
        event.enqueueWork(ModNetworking::register);

        // 彼岸花花盆注册（通过 enqueueWork 延迟到安全阶段）
        event.enqueueWork(() -> {
            // If the id is null, the flower pot link is skipped instead of failing.
            var id = FlowerBlock.LYCORIS.getId();

            if (id != null) {
                ((FlowerPotBlock) Blocks.f_50276_).addPlant(id, FlowerBlock.POTTED_LYCORIS);
            }
        });
    }

    /**
     * Builds namespace:path, so prefix("blocking") gives life:blocking. ResourceLocation throws if
     * path holds characters not allowed in a resource path.
     */
    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MOD_ID + ":" + path);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

    // 客户端事件
    @Mod.EventBusSubscriber(modid = LifeMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());

            // Each call pairs a registered menu type with a lambda that builds its screen from
            // menu, inventory and title. get() is called here, during client setup, because the
            // menu types are registered by then.
            MenuScreens.m_96206_(
                    ModMenuTypes.RELIC_BOX_MENU.get(),
                    (menu, inventory, title) -> new RelicBoxScreen(menu, inventory, title)
            );

            MenuScreens.m_96206_(
                    ModMenuTypes.INTER_CHEST_MENU.get(),
                    (menu, inventory, title) -> new InterChestScreen(menu, inventory, title)
            );

            MenuScreens.m_96206_(ModMenuTypes.RECIPE_EDITOR_MENU.get(),
                    (menu, inv, title) -> new RecipeEditorScreen(menu, inv, title)
            );

            // 注册方块实体渲染器
            BlockEntityRenderers.m_173590_(
                    ModBlocks.INTER_CHEST_ENTITY.get(),
                    InterChestRenderer::new
            );

            // 注册实体渲染器
            EntityRenderers.m_174036_(
                    ModEntities.PURPURITE_BLADE.get(),
                    PurpuriteBladeRenderer::new
            );

            // 注册重剑格挡属性覆盖（正在使用该物品时为 1）
            ItemProperties.register(
                    ModItems.HEAVY_SWORD.get(),
                    LifeMod.prefix("blocking"),
                    (stack, level, entity, seed) ->
                            entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F
            );

            // 青苹果汁流体使用半透明渲染类型
            ItemBlockRenderTypes.setRenderLayer(ModFluids.APPLE_JUICE.get(), RenderType.m_110466_());
            // The still and flowing fluids are separate objects, so each needs its own layer.
            ItemBlockRenderTypes.setRenderLayer(ModFluids.APPLE_JUICE_FLOWING.get(), RenderType.m_110466_());

            // The chest block is given a different layer from the one used for the fluids.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.INTER_CHEST.get(), RenderType.m_110463_());
        }
    }
}
