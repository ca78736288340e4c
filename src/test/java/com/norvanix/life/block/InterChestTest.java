/*
 * Drives inter chests the way play would: place puts one down from its item onto stone, open
 * right-clicks it, and Drops breaks it. The tests then check that two chests, their menus, the
 * client screen, side item handlers and a reloaded overworld all read the same 54-slot store, and
 * that the lid follows its viewers. Because the store outlives the blocks, the after-each hook
 * empties it as well as removing the chests and the stone under A.
 */
package com.norvanix.life.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.client.InterChestScreen;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 25: every inter chest opens one shared 54-slot store kept in the overworld's saved data. */
class InterChestTest {
    private static final BlockPos A = new BlockPos(5100, 64, 0);
    private static final BlockPos B = new BlockPos(5104, 64, 0);

    @AfterEach
    void reset() {
        ServerPlayer player = TestGame.player();
        // Closes the server menu, then the client screen and the client player's menu, so no view
        // of the store stays open into the next test.
        player.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
        Minecraft.m_91087_().f_91074_.f_36096_ = null;
        ServerLevel level = player.serverLevel();
        // Clearing is needed because breaking a chest leaves its contents in the shared store, as
        // the broken-chest test shows.
        InterChestBlockEntity.getSharedInventory(level).m_6211_();
        for (BlockPos pos : new BlockPos[] {A, B, A.m_7495_()}) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Places an inter chest from its item, as the item's use on the block below does. */
    private static InterChestBlockEntity place(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        // Stone is put under pos so that the item has a block to be used on.
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.INTER_CHEST_ITEM.get()));
        // The hit names the top face of the block below, with its point at the centre of pos.
        BlockHitResult hit = new BlockHitResult(centre(pos), Direction.UP, pos.m_7495_(), false);
        ((net.minecraft.world.item.BlockItem) ModBlocks.INTER_CHEST_ITEM.get())
                .m_40576_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, player.m_21205_(), hit));
        // The result is cast, so a different block entity at pos throws a ClassCastException,
        // while an empty position yields null.
        return (InterChestBlockEntity) level.m_7702_(pos);
    }

    private static Vec3 centre(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** Right-clicks the chest at pos, as the game's use on a block does. */
    private static InterChestMenu open(ServerPlayer player, BlockPos pos) {
        var state = player.m_9236_().m_8055_(pos);
        ((ChestBlock) state.m_60734_()).m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(centre(pos), Direction.UP, pos, false));
        // The menu is taken from whatever the player has open after the use, so this cast fails if
        // the use opened something else.
        return (InterChestMenu) player.f_36096_;
    }

    @Test
    void placedChestHasItsBlockEntityFacingThePlayer() {
        ServerPlayer player = TestGame.player();
        player.m_6034_(5100.5, 64, 3.5);
        player.m_146922_(180); // facing north

        InterChestBlockEntity chest = place(player, A);

        assertInstanceOf(InterChestBlockEntity.class, chest);
        // The player stands south of A at z 3.5 and faces north, so SOUTH means the chest faces
        // back toward them.
        assertEquals(Direction.SOUTH, player.m_9236_().m_8055_(A).m_61143_(ChestBlock.f_51478_));
        // The chest reports the store's size of 54 as its own.
        assertEquals(54, chest.m_6643_());
        // The single item in hand is used up by the placement.
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void brokenChestDropsItsItemAndTheStoreKeepsItsItems() {
        ServerPlayer player = TestGame.player();
        place(player, A).m_6836_(0, new ItemStack(Items.f_42616_, 3));

        // Only the chest item drops. The three items put into slot 0 are not spilled but stay in
        // the shared store.
        assertEquals(List.of(ModBlocks.INTER_CHEST_ITEM.get()), Drops.of(A));
        assertEquals(3, InterChestBlockEntity.getSharedInventory(player.serverLevel()).m_8020_(0).m_41613_());
    }

    @Test
    void twoChestsOpenTheSameStoreInMenuAndScreen() {
        ServerPlayer player = TestGame.player();
        // At x 5102.5 the player stands two blocks from both A at 5100 and B at 5104.
        player.m_6034_(5102.5, 64, 1.5);
        place(player, A);
        place(player, B);
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42616_, 5));

        InterChestMenu first = open(player, A);
        // The menu holds the 54 store slots followed by the player's 36: the 27 main slots at
        // indices 54 to 80 and the hotbar at 81 to 89. That is why 81 below is the hotbar's first
        // slot.
        assertEquals(54 + 36, first.f_38839_.size());
        InterChestScreen screen = assertInstanceOf(InterChestScreen.class, Minecraft.m_91087_().f_91080_);
        // shift-click the hotbar's first slot into the chest
        first.m_7648_(player, 81);
        first.m_38946_();
        // The screen's menu shows all 5 moved items in its slot 0, so the screen and the server
        // menu see the same store.
        assertEquals(5, screen.m_6262_().m_38853_(0).m_7993_().m_41613_());
        player.m_6915_();

        InterChestMenu second = open(player, B);
        // Opening B builds a new menu, yet its slot 0 already holds the moved item, and A's block
        // entity reads 5 there as well.
        assertNotSame(first, second);
        assertSame(Items.f_42616_, second.m_38853_(0).m_7993_().m_41720_());
        assertEquals(5, ((InterChestBlockEntity) player.m_9236_().m_7702_(A)).m_8020_(0).m_41613_());
    }

    @Test
    void lidOpensWithTheFirstViewerAndClosesWithTheLast() {
        ServerPlayer player = TestGame.player();
        player.m_6034_(5100.5, 64, 1.5);
        InterChestBlockEntity chest = place(player, A);
        ServerLevel level = player.serverLevel();
        // The effects log is cleared after the placements, so the open sound lands at index 0 and
        // the close sound at index 1.
        level.effects.clear();

        open(player, A);
        // One viewer raises the lid fully to 1.0, and closing that last viewer drops it back to
        // 0.0.
        assertEquals(1.0F, chest.m_6683_(0));
        assertTrue(level.effects.get(0).startsWith("sound " + SoundEvents.f_11749_));

        player.m_6915_();
        assertEquals(0.0F, chest.m_6683_(0));
        assertTrue(level.effects.get(1).startsWith("sound " + SoundEvents.f_11747_));

        // another chest nearby is opened: at this one's recheck, 5 ticks after it opened, its lid stays shut
        place(player, B);
        open(player, B);
        for (int i = 0; i < 5; i++) TestGame.game().server.tick();
        assertEquals(0.0F, chest.m_6683_(0));
    }

    @Test
    void hopperReachesTheStoreThroughTheItemHandler() {
        ServerPlayer player = TestGame.player();
        InterChestBlockEntity a = place(player, A);
        InterChestBlockEntity b = place(player, B);

        // a hopper above inserts, one below extracts, each through the capability of its side
        IItemHandler above = a.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().get();
        // Both handlers reach the same store. The false argument makes the insert real rather than
        // simulated: 2 items go into slot 3 through A's top with no remainder, and B then holds 2
        // there.
        assertEquals(54, above.getSlots());
        assertTrue(above.insertItem(3, new ItemStack(Items.f_42616_, 2), false).m_41619_());
        assertEquals(2, b.m_8020_(3).m_41613_());

        IItemHandler below = b.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).resolve().get();
        // Extracting 1 through B's bottom takes from that same slot, leaving 1 as seen through A.
        assertEquals(1, below.extractItem(3, 1, false).m_41613_());
        assertEquals(1, a.m_8020_(3).m_41613_());
    }

    @Test
    void storeSurvivesASaveAndLoadOfItsSavedData() {
        ServerLevel overworld = TestGame.game().server.m_129783_();
        // Slot 53 is the last of the 54, so the check covers the top end of the store.
        InterChestBlockEntity.getSharedInventory(overworld).m_6836_(53, new ItemStack(Items.f_42616_, 7));

        // This call comes before the fresh level is built, because the store must be in the world
        // folder to be read back.
        overworld.m_8895_().m_78151_();
        // a fresh overworld reads the store back from the world folder
        ServerLevel reloaded = new ServerLevel(TestGame.game().server, Level.f_46428_);
        ItemStack back = InterChestBlockEntity.getSharedInventory(reloaded).m_8020_(53);

        assertSame(Items.f_42616_, back.m_41720_());
        assertEquals(7, back.m_41613_());
        // A slot that was never filled must come back empty, showing that the reload does not fill
        // slots that held nothing.
        assertTrue(InterChestBlockEntity.getSharedInventory(reloaded).m_8020_(0).m_41619_());
    }
}
