/*
 * Draws the inter chest and relic box screens and checks fixed lines of the recorded frame. It
 * also runs the inter chest block entity renderer and the purpurite blade entity renderer into a
 * recording buffer source and checks the poses they use. The chest test sets the block directly,
 * puts gems into slot 0 and opens it. The after-each hook closes every view, empties that slot,
 * removes the block and clears the client inventory.
 */
package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.norvanix.life.TestGame;
import com.norvanix.life.block.InterChestBlock;
import com.norvanix.life.block.InterChestBlockEntity;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.entity.ModEntities;
import com.norvanix.life.entity.PurpuriteBladeEntity;
import com.norvanix.life.item.ModItems;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 47: the inter chest and relic box screens drawn; the inter chest lid and purpurite blade renderers. */
class ScreenRendererTest {
    private static final BlockPos CHEST = new BlockPos(7300, 64, 300);
    private final Minecraft mc = Minecraft.m_91087_();

    @AfterEach
    void close() {
        ServerPlayer player = TestGame.player();
        player.m_6915_();
        mc.m_91152_(null);
        // Slot 0 is emptied while the block entity still exists, before the block is replaced. The
        // store behind it is shared by every inter chest, so leftover gems would show up in other
        // tests.
        if (player.serverLevel().m_7702_(CHEST) instanceof InterChestBlockEntity chest) {
            chest.m_6836_(0, ItemStack.f_41583_);
        }
        player.serverLevel().m_7731_(CHEST, Blocks.f_50016_.m_49966_(), 3);
        TestGame.game().clientPlayer.m_150109_().m_6211_();
    }

    private static List<String> drawn() {
        return Minecraft.m_91087_().render(0, 0, 0).lines();
    }

    @Test
    void interChestScreenAndLidRendererFollowTheOpenChest() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        level.m_7731_(CHEST, ModBlocks.INTER_CHEST.get().m_49966_(), 3);
        InterChestBlockEntity chest = (InterChestBlockEntity) level.m_7702_(CHEST);
        chest.m_6836_(0, new ItemStack(ModItems.PURPURITE_GEM.get(), 5));
        ((InterChestBlock) ModBlocks.INTER_CHEST.get()).m_6227_(level.m_8055_(CHEST), level, CHEST, player,
                InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(7300.5, 65, 300.5), Direction.UP, CHEST, false));

        assertInstanceOf(InterChestScreen.class, mc.f_91080_);
        List<String> lines = drawn();
        // The panel spans 515 - 339 = 176 by 351 - 129 = 222 pixels. The title sits 8 right and 6
        // down from its corner, and the first slot's item sits 8 right and 18 down.
        assertTrue(lines.contains("fill [339,129..515,351] #FFD4A84B"), lines::toString);
        assertTrue(lines.contains("text [347,135] #FFFFD700 \"Inter Chest\""), lines::toString);
        assertTrue(lines.contains("item [347,147] life:purpurite_gem x5"), lines::toString);

        // The shipped model's lid quads (over the hinge at 10/16) turn a quarter about the hinge
        // while the chest is open; its base quads (the top face at the hinge too) stay.
        BlockEntityRenderer<InterChestBlockEntity> renderer = BlockEntityRenderers.create(ModBlocks.INTER_CHEST_ENTITY.get());
        // Each entry is a quad top height and where the pose sends (0, 1, 0). The open lid sends
        // it to y 1.5625, z 1.3125, which fits a quarter turn about an x axis at y 10/16, z 15/16.
        // The offset (0.375, -0.9375) turns to (0.9375, 0.375), giving 0.625 + 0.9375 and 0.9375 +
        // 0.375.
        assertEquals(List.of("0.0 0.0,1.0,0.0", "0.625 0.0,1.0,0.0", "0.875 0.0,1.5625,1.3125"), render(renderer, chest));
        player.m_6915_();
        // After the player closes the chest, every quad's pose leaves the point at (0, 1, 0)
        // again.
        assertEquals(List.of("0.0 0.0,1.0,0.0", "0.625 0.0,1.0,0.0", "0.875 0.0,1.0,0.0"), render(renderer, chest));
    }

    /** For each height the drawn quads reach (their highest corner), where their pose puts the point (0, 1, 0). */
    private static List<String> render(BlockEntityRenderer<InterChestBlockEntity> renderer, InterChestBlockEntity chest) {
        MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
        renderer.m_6922_(chest, 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.entries.stream().map(e -> {
            int[] v = ((BakedQuad) e.subject()).m_111303_();
            // A baked quad holds eight ints per vertex with y at offset 1. Indexes 1, 9, 17 and 25
            // are therefore the four corners' y values, read back as floats.
            float top = Math.max(Math.max(Float.intBitsToFloat(v[1]), Float.intBitsToFloat(v[9])),
                    Math.max(Float.intBitsToFloat(v[17]), Float.intBitsToFloat(v[25])));
            Vector3f p = e.pose().transformPosition(new Vector3f(0, 1, 0));
            // Coordinates are rounded to four decimals so that float noise does not break the
            // string comparison. distinct then sorted merges quads that share a height and pose,
            // and makes the order fixed.
            return top + " " + Math.round(p.x * 1e4) / 1e4f + "," + Math.round(p.y * 1e4) / 1e4f + "," + Math.round(p.z * 1e4) / 1e4f;
        }).distinct().sorted().toList();
    }

    @Test
    void relicBoxScreenIsDrawn() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RELIC_BOX.get()));
        ModItems.RELIC_BOX.get().m_7203_(player.serverLevel(), player, InteractionHand.MAIN_HAND);
        assertInstanceOf(RelicBoxScreen.class, mc.f_91080_);
        List<String> lines = drawn();
        // This panel is 176 by 323 - 157 = 166 pixels, with the title again 8 right and 6 down
        // from its corner.
        assertTrue(lines.contains("fill [339,157..515,323] #FF2F2A36"), lines::toString);
        assertTrue(lines.contains("text [347,163] #FF404040 \"Relic Box\""), lines::toString);
        // 16 box slots and 36 inventory slots; the held box shows in its hotbar slot.
        assertEquals(52, lines.stream().filter(l -> l.endsWith("#FF383340")).count());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("item ") && l.endsWith("life:relic_box x1")), lines::toString);
    }

    @Test
    void purpuriteBladeRendererDrawsTheSpinningGem() {
        ServerPlayer player = TestGame.player();
        PurpuriteBladeEntity blade = ModEntities.PURPURITE_BLADE.get().m_20615_(player.serverLevel());
        // The field set to 2 plus the 1.0 passed to the renderer below make up the tick 3 that the
        // comment names.
        blade.f_19797_ = 2;
        EntityRenderer<PurpuriteBladeEntity> renderer = EntityRenderers.create(ModEntities.PURPURITE_BLADE.get());
        MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
        renderer.m_7392_(blade, 0, 1.0f, new PoseStack(), buffers, 0xF000F0);

        // One gem on the ground-item pose, turned 30 degrees per tick (90 at tick 3) and scaled to 0.8.
        assertEquals(1, buffers.entries.size());
        assertEquals("item GROUND", buffers.entries.get(0).what());
        assertEquals(ModItems.PURPURITE_GEM.get(), ((ItemStack) buffers.entries.get(0).subject()).m_41720_());
        // At 90 degrees the x axis is turned onto y, so (1, 0, 0) comes out at x 0 and y 0.8, the
        // scale. Its z is not checked.
        Vector3f x = buffers.entries.get(0).pose().transformPosition(new Vector3f(1, 0, 0));
        assertEquals(0.0, x.x, 1e-5);
        assertEquals(0.8, x.y, 1e-5);
    }
}
