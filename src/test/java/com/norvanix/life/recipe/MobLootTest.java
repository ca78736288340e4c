/*
 * Checks mob loot recipes. The pack defines recipes that mostly require a zombie killed with the
 * pink sword, each adding one more condition, plus a tag holding the zombie spawn egg. The kill
 * helper spawns a zombie at a chosen y, kills it either as the player or as another mob, and
 * collects the item entities within 2 blocks into a map from item id to total count. The tests
 * compare that map with the expected drops. After each test the weather is cleared, the player's
 * luck base value is set back to 0 and the area is cleared.
 */
package com.norvanix.life.recipe;

import static com.norvanix.life.recipe.RecipePack.level;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.item.ModItems;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 31: mob loot recipes add drops to mobs killed by a player, under their conditions. */
class MobLootTest {
    private static final RecipePack PACK = new RecipePack("j6_loot");
    private static final BlockPos POS = new BlockPos(6200, 64, 0);

    @BeforeAll
    static void pack() {
        // The tag is written into a separate pack under the j6 namespace, giving the egg recipe's
        // mob_tag something to match.
        TestPacks.write("j6_loot", "j6/tags/items/zombie_eggs.json", "{\"values\": [\"minecraft:zombie_spawn_egg\"]}");
        // Shared prefix: each recipe built from it needs a zombie and the pink sword, then appends
        // its own condition and output.
        String zombie = "{'type':'life:mob_loot','mob':'minecraft:zombie','weapon':{'item':'life:pink_sword'},";
        PACK.put("zombie", zombie + "'output':{'item':'minecraft:emerald','count':2}}")
                .put("skeleton", "{'type':'life:mob_loot','mob':'minecraft:skeleton','output':{'item':'minecraft:nether_star'}}")
                .put("other_weapon", "{'type':'life:mob_loot','weapon':{'item':'life:honey_sword'},'output':{'item':'minecraft:anvil'}}")
                .put("nether", zombie + "'dimension':'minecraft:the_nether','output':{'item':'minecraft:paper'}}")
                .put("rain", zombie + "'weather':'raining','output':{'item':'minecraft:totem_of_undying'}}")
                .put("thunder", zombie + "'weather':'thundering','output':{'item':'minecraft:chest'}}")
                .put("high", zombie + "'min_y':100,'output':{'item':'minecraft:honey_bottle'}}")
                .put("low", zombie + "'max_y':64,'output':{'item':'minecraft:jukebox'}}")
                .put("desert", zombie + "'biome':'minecraft:desert','output':{'item':'minecraft:glass_bottle'}}")
                .put("strong", zombie + "'player_effects':[{'effect':'minecraft:strength','amplifier':1}],'output':{'item':'minecraft:writable_book'}}")
                .put("lucky", zombie + "'player_attributes':{'minecraft:generic.luck':2.0},'output':{'item':'minecraft:conduit'}}")
                .put("egg", "{'type':'life:mob_loot','weapon':{'item':'life:pink_sword'},'mob_tag':'j6:zombie_eggs','output':{'item':'minecraft:bucket'}}")
                .put("never", zombie + "'chance':0.0,'output':{'item':'minecraft:lava_bucket'}}")
                .reload();
    }

    @AfterAll
    static void unpack() {
        PACK.remove();
    }

    @AfterEach
    void reset() {
        level().setWeather(false, false);
        TestGame.player().m_21051_(Attributes.f_22286_).m_22100_(0.0);
        RecipePack.clear(POS, 40);
    }

    /** Kills a zombie at y; the killer is the player (attack event, player attack damage) or another mob. */
    private static Map<String, Integer> kill(double y, LivingEntity killer) {
        // The zombie is created and positioned by hand, so its y can take any value, including
        // 64.5.
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level());
        zombie.m_6034_(POS.m_123341_() + 0.5, y, POS.m_123343_() + 0.5);
        level().m_7967_(zombie);
        if (killer instanceof ServerPlayer player) {
            // The player path posts the attack event first, as a player's hit would, and then
            // applies lethal player-attack damage.
            MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie));
            zombie.m_6469_(player.m_269291_().m_269075_(player), 1000);
        } else {
            // The other path uses mob attack damage, so no player is the killer.
            zombie.m_6469_(killer.m_269291_().m_269333_(killer), 1000);
        }
        // The TreeMap merges counts per item id, so several stacks of one item add up to one entry
        // and the map comparison ignores how the drops were split.
        Map<String, Integer> drops = new TreeMap<>();
        for (ItemEntity e : RecipePack.items(zombie.m_20183_(), 2)) {
            drops.merge(BuiltInRegistries.ITEM.m_7981_(e.m_32055_().m_41720_()).toString(), e.m_32055_().m_41613_(), Integer::sum);
        }
        return drops;
    }

    @Test
    void playerKillDropsTheRecipeOutput() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PINK_SWORD.get()));

        // The egg recipe's mob_tag holds the zombie's vanilla spawn egg.
        assertEquals(Map.of("minecraft:emerald", 2, "minecraft:jukebox", 1, "minecraft:bucket", 1), kill(64, player));
    }

    @Test
    void conditionsRefuseDropsUntilTheyHold() {
        ServerPlayer player = TestGame.player();
        Zombie other = EntityType.ZOMBIE.m_20615_(level());
        // A kill by another zombie drops nothing from any recipe, because they all need a player
        // kill.
        assertEquals(Map.of(), kill(64, other));

        // Rain, strength II, luck 2 and y 100 now hold; the weapon, mob, dimension, biome, thunder
        // and chance conditions still refuse.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PINK_SWORD.get()));
        level().setWeather(true, false);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
        player.m_21051_(Attributes.f_22286_).m_22100_(2.0);
        assertEquals(Map.of("minecraft:emerald", 2, "minecraft:totem_of_undying", 1, "minecraft:writable_book", 1,
                "minecraft:conduit", 1, "minecraft:honey_bottle", 1, "minecraft:bucket", 1), kill(100, player));

        // Strength I and 64.5 (above max_y 64) refuse again.
        player.m_21219_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0));
        // The honey bottle also disappears, because its min_y 100 no longer holds at 64.5.
        assertEquals(Map.of("minecraft:emerald", 2, "minecraft:totem_of_undying", 1, "minecraft:conduit", 1, "minecraft:bucket", 1), kill(64.5, player));
    }
}
