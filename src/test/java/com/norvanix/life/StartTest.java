package com.norvanix.life;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.block.FlowerBlock;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.OpenRelicBoxPacket;
import com.norvanix.life.network.editor.EditorTrashDeletePacket;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 1: the launcher starts the mod as a single-player game does. */
class StartTest {
    @Test
    void startRegistersContentMessagesConfigsAndServer() {
        Launcher game = TestGame.game();

        assertTrue(BuiltInRegistries.ITEM.containsKey(new ResourceLocation("life", "pink_sword")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(new ResourceLocation("life", "inter_chest")));
        assertTrue(BuiltInRegistries.FLUID.containsKey(new ResourceLocation("life", "apple_juice_flowing")));
        assertTrue(BuiltInRegistries.MENU.containsKey(new ResourceLocation("life", "recipe_editor_menu")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(new ResourceLocation("life", "purpurite_blade")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(new ResourceLocation("life", "ghost")));
        assertTrue(BuiltInRegistries.POTION.containsKey(new ResourceLocation("life", "fire_feather")));
        assertTrue(BuiltInRegistries.ENCHANTMENT.containsKey(new ResourceLocation("life", "ancient_bane")));
        assertTrue(BuiltInRegistries.RECIPE_TYPE.containsKey(new ResourceLocation("life", "mob_loot")));
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(new ResourceLocation("life", "soul_charge")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(new ResourceLocation("life", "life_tab")));

        var messages = ModNetworking.CHANNEL.getMessages();
        assertEquals(22, messages.size());
        for (int i = 0; i < messages.size(); i++) {
            assertEquals(i, messages.get(i).id());
        }
        assertEquals(OpenRelicBoxPacket.class, messages.get(0).type());
        assertEquals(EditorTrashDeletePacket.class, messages.get(21).type());

        assertSame(FlowerBlock.POTTED_LYCORIS.get(),
                ((FlowerPotBlock) Blocks.f_50276_).getFullPotsView().get(FlowerBlock.LYCORIS.getId()).get());
        assertTrue(Config.keepHotbarOnDeath);
        assertEquals(0.65, Config.experienceKeepPercent, 1e-9);
        assertTrue(game.server.m_6846_().m_11314_().contains(game.player));
    }
}
