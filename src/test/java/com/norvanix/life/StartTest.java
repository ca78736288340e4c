/*
 * Starts the mod once through TestGame.game() and checks in a single test what start-up must leave
 * behind. It checks registry entries of each kind, the network channel's message list and the
 * lycoris flower-pot mapping. It checks the client screens, renderers, render layer and the
 * blocking item property. It also checks two common config values and that the launcher's player
 * is in the server's player list.
 */
package com.norvanix.life;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.block.FlowerBlock;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.block.ModMenuTypes;
import com.norvanix.life.entity.ModEntities;
import com.norvanix.life.fluid.ModFluids;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.OpenRelicBoxPacket;
import com.norvanix.life.network.editor.EditorTrashDeletePacket;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 1: the launcher starts the mod as a single-player game does. */
class StartTest {
    @Test
    void startRegistersContentMessagesConfigsAndServer() {
        // game() deletes an existing world folder only while the launcher has not started, so
        // every later call in the run reuses the same running game.
        Launcher game = TestGame.game();

        assertTrue(BuiltInRegistries.ITEM.containsKey(new ResourceLocation("life", "pink_sword")));
        // Each name is looked up in both BLOCK and ITEM, because ModBlocks registers an item under
        // each block's name.
        for (String block : new String[] {"green_jelly", "purpurite_block", "inter_chest"}) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(new ResourceLocation("life", block)));
            assertTrue(BuiltInRegistries.ITEM.containsKey(new ResourceLocation("life", block)));
        }
        // assertSame rather than equals: the registry must hold the very type object that
        // ModBlocks.INTER_CHEST_ENTITY gives.
        assertSame(ModBlocks.INTER_CHEST_ENTITY.get(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(new ResourceLocation("life", "inter_chest")));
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
        // Exactly 22 messages, and the loop requires each id to equal its list position, so ids
        // run 0 to 21 with no gaps; adding or reordering a message breaks this count and the first
        // and last types checked below.
        assertEquals(22, messages.size());
        for (int i = 0; i < messages.size(); i++) {
            assertEquals(i, messages.get(i).id());
        }
        // OpenRelicBoxPacket must be registered first (id 0) and EditorTrashDeletePacket last (id
        // 21).
        assertEquals(OpenRelicBoxPacket.class, messages.get(0).type());
        assertEquals(EditorTrashDeletePacket.class, messages.get(21).type());

        // The flower pot's full-pots map, looked up by LYCORIS's id, must yield the very
        // POTTED_LYCORIS block.
        assertSame(FlowerBlock.POTTED_LYCORIS.get(),
                ((FlowerPotBlock) Blocks.f_50276_).getFullPotsView().get(FlowerBlock.LYCORIS.getId()).get());
        // Client setup: screens, renderers, the blocking property and the render layers.
        assertTrue(MenuScreens.has(ModMenuTypes.RELIC_BOX_MENU.get()));
        assertTrue(MenuScreens.has(ModMenuTypes.INTER_CHEST_MENU.get()));
        assertTrue(MenuScreens.has(ModMenuTypes.RECIPE_EDITOR_MENU.get()));
        assertNotNull(BlockEntityRenderers.create(ModBlocks.INTER_CHEST_ENTITY.get()));
        assertNotNull(EntityRenderers.create(ModEntities.PURPURITE_BLADE.get()));
        // The flowing apple juice must be on the m_110466_ render type layer.
        assertSame(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(ModFluids.APPLE_JUICE_FLOWING.get()));
        // A freshly reset player holds the heavy sword so the blocking property can be read before
        // and after use starts; null is passed for the level argument.
        ServerPlayer player = TestGame.player();
        ItemStack sword = new ItemStack(ModItems.HEAVY_SWORD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        ClampedItemPropertyFunction blocking = ItemProperties.get(sword.m_41720_(), LifeMod.prefix("blocking"));
        // Before any use starts, the property reads 0.
        assertEquals(0.0F, blocking.m_142187_(sword, null, player, 0));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // Once m_6672_ starts use with the main hand, the property reads 1.
        assertEquals(1.0F, blocking.m_142187_(sword, null, player, 0));
        // m_5810_ follows, and TestGame.player() then resets the shared player so later asserts
        // and tests start from its cleared state.
        player.m_5810_();
        TestGame.player();

        // Values read from the common config at start: keep hotbar on death is on and 0.65 of
        // experience is kept, compared within 1e-9.
        assertTrue(Config.keepHotbarOnDeath);
        assertEquals(0.65, Config.experienceKeepPercent, 1e-9);
        // The launcher's player must be among the server's logged-in players.
        assertTrue(game.server.m_6846_().m_11314_().contains(game.player));
    }
}
