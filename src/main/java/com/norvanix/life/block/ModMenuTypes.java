/*
 * Registers three menu types under "life", each with a factory that builds the client-side menu
 * from the window id, the player inventory and an extra data buffer. Only the relic box factory
 * reads that buffer. The inter chest factory sizes its blank container from
 * InterChestBlockEntity.getSlotCount(), so slot indices match the server's 54, and it attaches no
 * block entity. Registration takes effect once register(IEventBus) attaches MENUS to a bus.
 */
package com.norvanix.life.block;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
   public static final DeferredRegister<MenuType<?>> MENUS =
         DeferredRegister.create(ForgeRegistries.MENU_TYPES, "life");

   // 客户端从额外数据中读取物品堆来创建菜单
   public static final RegistryObject<MenuType<RelicBoxMenu>> RELIC_BOX_MENU =
         MENUS.register("relic_box_menu",
               () -> IForgeMenuType.create((windowId, inv, data) -> {
                  // Reads exactly one item stack, so whoever opens this menu must have written
                  // that stack into the extra data.
                  ItemStack stack = data.m_130267_();
                  return new RelicBoxMenu(windowId, inv, stack);
               }));

   // 无限箱菜单：客户端用空的本地容器创建，内容由菜单同步。
   public static final RegistryObject<MenuType<InterChestMenu>> INTER_CHEST_MENU =
         MENUS.register("inter_chest_menu",
               () -> IForgeMenuType.create((windowId, inv, data) ->
                     new InterChestMenu(windowId, inv,
                           new SimpleContainer(InterChestBlockEntity.getSlotCount()), null)));

   // 配方编辑器菜单
   public static final RegistryObject<MenuType<RecipeEditorMenu>> RECIPE_EDITOR_MENU =
         MENUS.register("recipe_editor_menu",
               () -> IForgeMenuType.create((windowId, inv, data) ->
                     new RecipeEditorMenu(windowId, inv)));

   public static void register(IEventBus eventBus) {
      MENUS.register(eventBus);
   }
}
