/*
 * Checks multiblock structure recipes. Three shapes are loaded once: a golem frame of purpurite
 * under a jukebox, a flat hook and a two-block tower, each using the jukebox as its activation
 * block. Helpers set the other blocks directly and then place the jukebox as the player would. The
 * structure's blocks are then consumed and its mob is searched for in a box around the activation
 * spot. The tests cover the summon's position and stored tags, rotated versus mirrored builds,
 * target choice around the summoner, explosion filtering, and repair and equipping through
 * interaction.
 */
package com.norvanix.life.recipe;

import static com.norvanix.life.recipe.RecipePack.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.block.ModBlocks;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.recipe.structure.MultiblockStructureHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 32: placing the activation block of a complete structure summons its mob as the placer's ally. */
class MultiblockStructureTest {
    private static final RecipePack PACK = new RecipePack("j6_structure");
    private static final BlockPos AREA = new BlockPos(6300, 64, 0);

    @BeforeAll
    static void pack() {
        // J is the jukebox placed last and P is purpurite. Each layer is a list of rows, and the
        // first layer is the top, as the golem and tower helpers build them.
        String key = "'key':{'J':{'item':'minecraft:jukebox'},'P':{'item':'life:purpurite_block'}},'activation':'J',";
        PACK.put("golem", "{'type':'life:multiblock_structure','layers':[[' J '],['PPP'],[' P ']]," + key
                        + "'result':'minecraft:iron_golem','repair_item':{'item':'life:purpurite_gem'}}")
                .put("hook", "{'type':'life:multiblock_structure','layers':[['JP',' P']]," + key + "'result':'minecraft:zombie'}")
                .put("tower", "{'type':'life:multiblock_structure','layers':[['P'],['J']]," + key + "'result':'minecraft:zombie'}")
                .reload();
    }

    @AfterAll
    static void unpack() {
        PACK.remove();
    }

    @AfterEach
    void clear() {
        // Clearing within 24 of x 6320 covers every spot used, from 6300 to 6334.
        RecipePack.clear(AREA.m_7918_(20, 0, 0), 24);
        TestGame.player();
    }

    private static void set(BlockPos pos, Block block) {
        level().m_7731_(pos, block.m_49966_(), 3);
    }

    /** The player places a jukebox at pos from the item, clicking the side of a block next to it. */
    private static void place(BlockPos pos) {
        ServerPlayer player = TestGame.game().player;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41984_));
        // Takes the first direction whose neighbour is not air and aims the hit at that
        // neighbour's face pointing back at pos, so the jukebox lands on pos. Throws if pos has no
        // solid neighbour.
        Direction side = Arrays.stream(Direction.values()).filter(d -> !level().m_8055_(pos.m_121945_(d)).m_60795_()).findFirst().orElseThrow();
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5),
                side.m_122424_(), pos.m_121945_(side), false);
        ((BlockItem) Items.f_41984_).m_40576_(new BlockPlaceContext(level(), player, InteractionHand.MAIN_HAND, player.m_21205_(), hit));
    }

    /** A right-click on the mob as the game makes it: each hand in turn, until one's event is cancelled with a consuming result. */
    private static void interact(ServerPlayer player, Mob mob) {
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, mob);
            if (MinecraftForge.EVENT_BUS.post(event) && event.getCancellationResult().m_19077_()) return;
        }
    }

    private static <T extends Mob> List<T> summoned(Class<T> type, BlockPos pos) {
        // Searches a box grown by 3 in every direction around pos for mobs of the given class.
        return level().m_45976_(type, new AABB(pos).m_82400_(3));
    }

    private static IronGolem golem(BlockPos top) {
        Block p = ModBlocks.PURPURITE_BLOCK.get();
        // Builds the row of three and the single block below it under top, then places the jukebox
        // on top.
        for (int dx = -1; dx <= 1; dx++) set(top.m_7918_(dx, -1, 0), p);
        set(top.m_7918_(0, -2, 0), p);
        place(top);
        // get(0) fails the test if no golem was summoned.
        return summoned(IronGolem.class, top).get(0);
    }

    private static Zombie tower(BlockPos bottom) {
        set(bottom.m_7494_(), ModBlocks.PURPURITE_BLOCK.get());
        place(bottom);
        return summoned(Zombie.class, bottom).get(0);
    }

    @Test
    void activationBlockCompletesTheStructureAndSummonsAnAlly() {
        BlockPos top = AREA.m_7918_(0, 2, 0);
        IronGolem golem = golem(top);

        // Every block of the 3-wide, 3-high frame, the jukebox included, is air afterwards, so the
        // whole structure was consumed.
        for (BlockPos p : BlockPos.m_121940_(top.m_7918_(-1, -2, 0), top.m_7918_(1, 0, 0))) assertTrue(level().m_8055_(p).m_60795_());
        assertEquals(6300.5, golem.m_20185_(), 1e-9);
        assertEquals(64.0, golem.m_20186_(), 1e-9); // the bottom layer
        // The summoner's UUID and the recipe id are stored in the mob's persistent data under the
        // handler's keys.
        assertEquals(TestGame.player().m_20148_(), golem.getPersistentData().m_128342_(MultiblockStructureHandler.SUMMONER_KEY));
        assertEquals("j6:golem", golem.getPersistentData().m_128461_(MultiblockStructureHandler.RECIPE_KEY));
        assertTrue(golem.m_21532_());

        // Its added target goal picks the nearest untagged monster on the next tick, past a nearer ally.
        tower(AREA.m_7918_(2, 0, 0));
        Zombie enemy = EntityType.ZOMBIE.m_20615_(level());
        enemy.m_6034_(6304, 64, 3);
        level().m_7967_(enemy);
        RecipePack.ticks(1);
        assertSame(enemy, golem.m_5448_());
    }

    @Test
    void rotatedBuildsMatchButMirroredOnesDoNot() {
        ServerPlayer player = TestGame.player();
        Block p = ModBlocks.PURPURITE_BLOCK.get();
        BlockPos rotated = AREA.m_7918_(8, 0, 4), mirrored = AREA.m_7918_(14, 0, 4);
        set(rotated.m_7918_(0, 0, -1), p); // the hook turned by 90 degrees
        set(rotated.m_7918_(1, 0, -1), p);
        set(mirrored.m_7918_(1, 0, 0), p); // its mirror image
        set(mirrored.m_7918_(1, 0, -1), p);
        // Paper in the offhand asks for the failure message that the final assertion counts; the
        // messages are cleared first so only this test's messages are counted.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42516_));
        player.messages.clear();

        place(rotated);
        place(mirrored);

        // The rotated hook is consumed and summons one zombie; the mirrored one summons nothing
        // and keeps its purpurite.
        assertEquals(1, summoned(Zombie.class, rotated).size());
        assertTrue(level().m_8055_(rotated).m_60795_());
        assertEquals(0, summoned(Zombie.class, mirrored).size());
        assertSame(p, level().m_8055_(mirrored.m_7918_(1, 0, 0)).m_60734_());
        // A candidate recipe that matched no rotation tells a player holding paper in the offhand.
        assertEquals(1, player.messages.size());
    }

    @Test
    void alliesDefendTheirSummonerAndSpareHimUnlessABossIsProvoked() {
        ServerPlayer player = TestGame.player();
        IronGolem boss = golem(AREA.m_7918_(20, 2, 0)); // 100 max health: the default boss threshold
        Zombie ally = tower(AREA.m_7918_(24, 0, 0));
        Zombie enemy = EntityType.ZOMBIE.m_20615_(level());
        enemy.m_6034_(6322, 64, 2);
        level().m_7967_(enemy);
        // The player stands near the enemy and then takes 1 damage from it as a mob attack.
        player.m_6034_(6322, 64, 0);

        player.m_6469_(enemy.m_269291_().m_269333_(enemy), 1);
        // Both allies turn on the enemy that hurt their summoner.
        assertSame(enemy, boss.m_5448_());
        assertSame(enemy, ally.m_5448_());

        // A request to target the summoner is refused while the summoner has not attacked them.
        boss.m_6710_(player);
        ally.m_6710_(player);
        assertSame(enemy, boss.m_5448_());
        assertSame(enemy, ally.m_5448_());

        // After the player hits each ally once, only the boss, at the 100 health threshold, takes
        // the summoner as a target; the zombie ally keeps the enemy.
        boss.m_6469_(player.m_269291_().m_269075_(player), 1);
        ally.m_6469_(player.m_269291_().m_269075_(player), 1);
        boss.m_6710_(player);
        ally.m_6710_(player);
        assertSame(player, boss.m_5448_());
        assertSame(enemy, ally.m_5448_());
    }

    @Test
    void alliesSurviveOwnExplosionsAndAreRepairedOrEquipped() {
        ServerPlayer player = TestGame.player();
        IronGolem golem = golem(AREA.m_7918_(30, 2, 0));
        Zombie ally = tower(AREA.m_7918_(34, 0, 0));
        Zombie enemy = EntityType.ZOMBIE.m_20615_(level());
        enemy.m_6034_(6334, 64, 2);
        level().m_7967_(enemy);
        List<Entity> hit = new ArrayList<>(List.of(player, golem, ally, enemy));
        // The ally's explosion strips the summoner and both allies from the hit list and leaves
        // only the enemy; the enemy's explosion leaves its list as it is.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level(), new Explosion(level(), ally, 6334, 64, 0, 3), hit));
        assertEquals(List.of(enemy), hit);
        List<Entity> byEnemy = new ArrayList<>(List.of(player, golem));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level(), new Explosion(level(), enemy, 6334, 64, 2, 3), byEnemy));
        assertEquals(List.of(player, golem), byEnemy);

        golem.m_21153_(50);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURPURITE_GEM.get(), 3));
        interact(player, golem);
        // From 50 health, one gem restores 12.5% of the 100 maximum, giving 62.5, and one of the 3
        // gems is used.
        assertEquals(62.5, golem.m_21223_(), 1e-4); // 12.5% of 100
        assertEquals(2, player.m_21205_().m_41613_());

        // The sword moves from the player's main hand into the golem's main hand and leaves the
        // player's hand empty.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PINK_SWORD.get()));
        interact(player, golem);
        assertSame(ModItems.PINK_SWORD.get(), golem.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertTrue(player.m_21205_().m_41619_());
        assertFalse(golem.m_6844_(EquipmentSlot.MAINHAND).m_41619_());

        // A block is no gear; of a sword in each hand only the main hand's is equipped.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42009_));
        interact(player, golem);
        assertSame(ModItems.PINK_SWORD.get(), golem.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HONEY_SWORD.get()));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.HEAVY_SWORD.get()));
        interact(player, golem);
        assertSame(ModItems.HONEY_SWORD.get(), golem.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        // The off-hand heavy sword stays with the player, because the main hand's interaction
        // already gave a consuming result and the loop stopped.
        assertFalse(player.m_21206_().m_41619_());
    }
}
