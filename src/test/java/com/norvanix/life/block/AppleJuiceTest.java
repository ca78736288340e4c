/*
 * Tests the apple juice fluid in the running test world. It covers placing juice from the bucket,
 * hardening the lava and fluid beside it, stripping one stage off neighbouring blocks, hurting
 * undead in it while clearing two effects from the player, and the nether placement switch in the
 * common config. Each position a test changes goes into touched and each spawned mob into mobs.
 * reset() clears those positions in every server level and discards the mobs after each test, so
 * tests at the shared fixed position do not see each other's blocks.
 */
package com.norvanix.life.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.Config;
import com.norvanix.life.TestGame;
import com.norvanix.life.fluid.ModFluids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 27: the apple juice fluid, its block and its bucket. */
class AppleJuiceTest {
    /**
     * One fixed spot far out along x for all tests here, away from the 0.5 64 0.5 spot where
     * TestGame.player() puts the player.
     */
    private static final BlockPos JUICE = new BlockPos(5200, 64, 0);
    /**
     * Filled by set(); positions changed by direct calls are added by hand before or after the
     * change.
     */
    private final List<BlockPos> touched = new ArrayList<>();
    private final List<Mob> mobs = new ArrayList<>();

    @AfterEach
    void reset() {
        // Runs over every level, so positions changed in the nether test are cleared too; a
        // position is reset even if nothing was ever placed there.
        for (ServerLevel level : TestGame.game().server.m_129785_()) {
            for (BlockPos pos : touched) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
        mobs.forEach(Mob::m_146870_);
        // Resets the shared player's inventory, effects, health and position for the next test.
        TestGame.player();
    }

    private void set(Level level, BlockPos pos, Block block) {
        // Recorded before the block is set, so reset() still clears it if the call or a later
        // assert fails.
        touched.add(pos);
        level.m_7731_(pos, block.m_49966_(), 3);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) TestGame.game().server.tick();
    }

    /** Uses the held bucket while looking straight down from above pos, as the game's item use does. */
    private static ItemStack useBucket(ServerPlayer player, BlockPos pos) {
        // Standing one block above pos at its centre with pitch 90 aims the use at pos from above.
        // Callers therefore pass the block under JUICE, and the juice is expected at JUICE.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        player.m_146926_(90);
        // A fresh full bucket each call replaces whatever the hand held, so a second use in one
        // test starts full again.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModFluids.APPLE_JUICE_BUCKET.get()));
        // The stack the use returns, which the tests expect to be f_42446_ both after placing and
        // after evaporating.
        return player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19095_();
    }

    private static void setNetherPlaceable(boolean value) {
        // After saving, the loop reloads each COMMON config from the world's config folder. This
        // matters because the nether test asserts the cached field
        // Config.appleJuiceNetherPlaceable, not only the spec value.
        Config.APPLE_JUICE_NETHER_PLACEABLE.set(value);
        Config.APPLE_JUICE_NETHER_PLACEABLE.save();
        // the game re-reads the changed file and fires ModConfigEvent.Reloading
        for (ModConfig config : TestGame.game().context.getConfigs()) {
            if (config.getType() == ModConfig.Type.COMMON) config.reload(TestGame.game().world.resolve("config"));
        }
    }

    @Test
    void bucketPlacesJuiceThatHardensLava() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        set(level, JUICE.m_7495_(), Blocks.f_50069_);
        set(level, JUICE.m_121945_(Direction.EAST), Blocks.f_49991_);
        // The west neighbour gets a level-4 fluid state directly rather than through set(), so it
        // is recorded by hand.
        touched.add(JUICE.m_121945_(Direction.WEST));
        level.m_7731_(JUICE.m_121945_(Direction.WEST), Fluids.f_76194_.m_75953_(4, false).m_76188_(), 3);

        // Aimed at the stone under JUICE; JUICE is recorded afterwards because the bucket, not
        // set(), fills it.
        ItemStack result = useBucket(player, JUICE.m_7495_());
        touched.add(JUICE);

        assertSame(Items.f_42446_, result.m_41720_());
        assertSame(ModFluids.APPLE_JUICE.get(), level.m_6425_(JUICE).m_76152_());
        // Two ticks let the juice act on both sides: east f_49991_ must become f_50080_ and the
        // west fluid f_50652_, while the juice at JUICE still passes m_76170_.
        ticks(2);
        assertSame(Blocks.f_50080_, level.m_8055_(JUICE.m_121945_(Direction.EAST)).m_60734_());
        assertSame(Blocks.f_50652_, level.m_8055_(JUICE.m_121945_(Direction.WEST)).m_60734_());
        assertTrue(level.m_6425_(JUICE).m_76170_());
    }

    @Test
    void juiceStripsOxidationAndMossOneStageAtATime() {
        // Taken from the server rather than a player, since no player is needed here.
        ServerLevel level = TestGame.game().server.m_129783_();
        set(level, JUICE.m_121945_(Direction.EAST), Blocks.f_152502_);
        set(level, JUICE.m_121945_(Direction.WEST), Blocks.f_50079_);
        set(level, JUICE.m_121945_(Direction.NORTH), Blocks.f_50223_);
        set(level, JUICE.m_7494_(), Blocks.f_152504_);

        set(level, JUICE, ModFluids.APPLE_JUICE_BLOCK.get());
        // flowing juice cleans what it passes too
        BlockPos flowing = JUICE.m_7918_(0, 0, 3);
        set(level, flowing.m_121945_(Direction.SOUTH), Blocks.f_50079_);
        // Flowing juice at level 6 three blocks south, set directly and recorded by hand; only its
        // south neighbour is checked.
        touched.add(flowing);
        level.m_7731_(flowing, ModFluids.APPLE_JUICE_FLOWING.get().m_75953_(6, false).m_76188_(), 3);
        ticks(2);

        // After two ticks each neighbour has moved exactly one stage: f_152502_ to f_152503_,
        // f_50079_ to f_50652_ and f_50223_ to f_50222_. The f_152504_ block above is left as it
        // was.
        assertSame(Blocks.f_50652_, level.m_8055_(flowing.m_121945_(Direction.SOUTH)).m_60734_());
        assertSame(Blocks.f_152503_, level.m_8055_(JUICE.m_121945_(Direction.EAST)).m_60734_());
        assertSame(Blocks.f_50652_, level.m_8055_(JUICE.m_121945_(Direction.WEST)).m_60734_());
        assertSame(Blocks.f_50222_, level.m_8055_(JUICE.m_121945_(Direction.NORTH)).m_60734_());
        assertSame(Blocks.f_152504_, level.m_8055_(JUICE.m_7494_()).m_60734_());
        // The level records effects as strings; one naming x 5201, the east neighbour, must be
        // among them.
        assertTrue(level.effects.stream().anyMatch(e -> e.equals("event 1501 5201 64 0")));
        // Two more ticks take the east block one stage further, from f_152503_ to f_152504_, so
        // the change happens a stage at a time.
        ticks(2);
        assertSame(Blocks.f_152504_, level.m_8055_(JUICE.m_121945_(Direction.EAST)).m_60734_());
    }

    @Test
    void juiceHurtsUndeadEveryFortyTicksAndCuresThePlayer() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = player.serverLevel();
        set(level, JUICE, ModFluids.APPLE_JUICE_BLOCK.get());
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level);
        Mob villager = EntityType.VILLAGER.m_20615_(level);
        for (Mob mob : List.of(zombie, EntityType.HUSK.m_20615_(level), EntityType.SKELETON.m_20615_(level), villager)) {
            mob.m_6034_(5200.5, 64, 0.5);
            level.m_7967_(mob);
            mobs.add(mob);
        }
        // The zombie's f_22287_ base value is read now and compared at the end, so the juice must
        // leave it unchanged.
        double chance = zombie.m_21051_(Attributes.f_22287_).m_22115_();
        player.m_6034_(5200.5, 64, 0.5);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 400));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400));

        // One tick standing in the juice must remove both effects from the player.
        ticks(1);
        assertFalse(player.m_21023_(MobEffects.f_19615_) || player.m_21023_(MobEffects.f_19614_));
        // Eighty ticks in all; by then the zombie, husk and skeleton must each be exactly 2 below
        // max health and the villager still at full.
        ticks(79);

        for (Mob mob : mobs) {
            assertEquals(mob == villager ? mob.m_21233_() : mob.m_21233_() - 2, mob.m_21223_(), mob.toString());
        }
        assertEquals(chance, zombie.m_21051_(Attributes.f_22287_).m_22115_());
    }

    @Test
    void bucketEvaporatesInTheNetherUnlessTheConfigAllowsIt() {
        ServerLevel nether = TestGame.game().server.m_129880_(Level.f_46429_);
        // A separate player is created in the nether and added there, so the bucket is used in
        // that level; the finally block discards it.
        ServerPlayer player = new ServerPlayer(nether, "NetherWalker");
        nether.m_7967_(player);
        set(nether, JUICE.m_7495_(), Blocks.f_50069_);
        touched.add(JUICE);
        try {
            ItemStack result = useBucket(player, JUICE.m_7495_());
            assertSame(Items.f_42446_, result.m_41720_());
            // With the config off the bucket still comes back as f_42446_, JUICE stays m_60795_,
            // and a particle effect is recorded instead.
            assertTrue(nether.m_8055_(JUICE).m_60795_());
            assertTrue(nether.effects.stream().anyMatch(e -> e.startsWith("particle")));

            // With the switch turned on and the config reloaded, the same use places juice at
            // JUICE.
            setNetherPlaceable(true);
            useBucket(player, JUICE.m_7495_());
            assertSame(ModFluids.APPLE_JUICE.get(), nether.m_6425_(JUICE).m_76152_());
        } finally {
            // The finally block sets the switch back to false and discards the nether player even
            // when an assert failed.
            setNetherPlaceable(false);
            player.m_146870_();
        }
        // The cached field must follow the reload back to false.
        assertFalse(Config.appleJuiceNetherPlaceable);
    }
}
