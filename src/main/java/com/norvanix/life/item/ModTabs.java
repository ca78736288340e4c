/*
 * Registers one creative tab under the "life" namespace through its own DeferredRegister. The
 * supplier given to m_257737_ and the lambda given to m_257501_ are stored and run later, not when
 * this class loads. That is why they can call .get() on items, blocks, fluids and potions from
 * other classes. The lambda lists the tab's entries as calls in a fixed sequence.
 */
package com.norvanix.life.item;

import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.fluid.ModFluids;
import com.norvanix.life.init.buff.ModPotions;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create(Registries.f_279569_, "life");

    /**
     * The tab itself is built lazily by this supplier once register(eventBus) has been hooked and
     * registration fires.
     */
    public static final RegistryObject<CreativeModeTab> LIFE_TAB = CREATIVE_MODE_TAB.register("life_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.LYCORIS.get()))
                    .m_257941_(Component.m_237115_("ItemGroup.life_tab"))
                    .m_257501_((pParameters, pOutput) -> {
                        pOutput.m_246326_(ModItems.LYCORIS.get());
                        pOutput.m_246326_(ModItems.RELIC_BOX.get());
                        pOutput.m_246326_(ModItems.PURPURITE_GEM.get());
                        // Block registry objects are passed alongside items in the same calls.
                        pOutput.m_246326_(ModBlocks.PURPURITE_BLOCK.get());
                        pOutput.m_246326_(ModItems.RAID_BOTTLE.get());
                        // Unlike the other entries, this adds a prebuilt ItemStack through
                        // m_246342_: an Items.f_42589_ stack passed through PotionUtils.m_43549_
                        // with ModPotions.FIRE_FEATHER. The tab therefore holds that specific
                        // potion variant, not a plain item.
                        pOutput.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.FIRE_FEATHER.get()));
                        pOutput.m_246326_(ModItems.HONEY_SWORD.get());
                        pOutput.m_246326_(ModItems.SHIP.get());
                        pOutput.m_246326_(ModItems.WARDEN.get());
                        pOutput.m_246326_(ModItems.PINK_SWORD.get());
                        pOutput.m_246326_(ModItems.HEAVY_SWORD.get());
                        pOutput.m_246326_(ModItems.GREEN_APPLE.get());
                        // The bucket comes from ModFluids, so the fluid registry objects must be
                        // filled before this lambda runs.
                        pOutput.m_246326_(ModFluids.APPLE_JUICE_BUCKET.get());
                        pOutput.m_246326_(ModBlocks.GREEN_JELLY.get());
                        pOutput.m_246326_(ModBlocks.INTER_CHEST.get());
                        pOutput.m_246326_(ModItems.BAMBOO_TUBE.get());
                        pOutput.m_246326_(ModItems.SOUL_POT.get());
                        pOutput.m_246326_(ModItems.RECIPE_EDITOR.get());
                    })
                    .m_257652_()
    );

    /**
     * Must be called with the mod event bus, like ModItems.register, or LIFE_TAB never exists.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TAB.register(eventBus);
    }
}
