/*
 * Reads the creative tab registered as life:life_tab and checks its 18 entries by registry id in
 * order. It also checks the potion on the potion entry, the tab's icon and its title.
 */
package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.TestGame;
import com.norvanix.life.init.buff.ModPotions;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import org.junit.jupiter.api.Test;

/** Job 3: the creative tab life:life_tab lists its 18 entries in ModTabs' order. */
class CreativeTabTest {
    @Test
    void lifeTabListsItsEntriesInOrder() {
        // The game is started before the registry is read; the returned launcher is not kept.
        TestGame.game();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("life", "life_tab"));
        List<ItemStack> entries = tab.m_261235_();

        assertEquals(List.of("life:lycoris", "life:relic_box", "life:purpurite_gem", "life:purpurite_block",
                "life:raid_bottle", "minecraft:potion", "life:honey_sword", "life:ship", "life:warden",
                "life:pink_sword", "life:heavy_sword", "life:green_apple", "life:apple_juice_bucket",
                "life:green_jelly", "life:inter_chest", "life:bamboo_tube", "life:soul_pot", "life:recipe_editor"),
                entries.stream().map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString()).toList());
        // Index 5 is the minecraft:potion entry. The id alone does not tell potions apart, so the
        // potion stored on that stack must be FIRE_FEATHER.
        assertEquals(ModPotions.FIRE_FEATHER.get(), PotionUtils.m_43579_(entries.get(5)));
        assertEquals("life:lycoris", BuiltInRegistries.f_257033_.m_7981_(tab.m_40787_().m_41720_()).toString());
        assertEquals("Life", tab.m_40786_().getString());
    }
}
