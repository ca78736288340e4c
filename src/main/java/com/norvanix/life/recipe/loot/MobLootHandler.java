/*
 * Adds extra drops when a player kills an entity on the server. For each recipe of the mob-loot
 * type, matches checks the kill against the recipe's conditions. If it passes, a random draw below
 * the recipe's chance adds a copy of the output, at the victim's position, to the event's drop
 * list. Each recipe gets its own check and draw, so one kill can yield several drops. getSpawnEgg
 * supports the type condition by finding a spawn egg for the victim's entity type.
 */
package com.norvanix.life.recipe.loot;

import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 杀怪配方。
 *
 * 玩家击杀满足条件的生物时，有概率掉落自定义产物。
 * 核心实现使用 LivingDropsEvent，支持自定义生物、维度、天气、y 轴范围。
 */
@Mod.EventBusSubscriber(modid = "life")
public class MobLootHandler {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Anything other than a Player, null included, ends the handler, so kills with no player
        // as the source add nothing.
        Entity source = event.getSource().m_7639_();
        if (!(source instanceof Player player)) return;

        Level level = player.m_9236_();
        // Drops are added only on the server side.
        if (level.m_5776_()) return;

        // 遍历所有匹配的杀怪配方
        List<MobLootRecipe> recipes = level.m_7465_().m_44013_(
                ModRecipeTypes.MOB_LOOT_TYPE.get());

        for (MobLootRecipe recipe : recipes) {
            if (!matches(recipe, event, player)) continue;

            // 概率检查
            if (level.f_46441_.m_188500_() < recipe.getChance()) {
                ItemEntity drop = new ItemEntity(level,
                        event.getEntity().m_20185_(),
                        event.getEntity().m_20186_(),
                        event.getEntity().m_20189_(),
                        recipe.getOutput().m_41777_());
                // Added to the event's list, the drop is spawned along with the entity's normal
                // drops.
                event.getDrops().add(drop);
            }
        }
    }

    /**
     * Conditions are checked one after another and the first that fails returns false, so a recipe
     * matches only when every condition it sets holds.
     */
    private static boolean matches(MobLootRecipe recipe, LivingDropsEvent event,
                                    Player player) {
        // 武器条件
        if (!recipe.getWeapon().m_43947_() && !recipe.getWeapon().test(player.m_21205_())) {
            return false;
        }

        // 实体类型条件
        Entity entity = event.getEntity();
        // A null mob means any type; otherwise the victim's type must be that exact type.
        if (recipe.getMob() != null && entity.m_6095_() != recipe.getMob()) {
            return false;
        }

        // 实体分类条件（通过刷怪蛋匹配）
        if (!recipe.getMobType().m_43947_()) {
            // Types with no spawn egg fail any non-empty mob-type condition.
            ItemStack eggItem = getSpawnEgg(entity.m_6095_());
            // The egg stack stands in for the entity type, so the mobType ingredient lists
            // spawn-egg items.
            if (eggItem == null || !recipe.getMobType().test(eggItem)) {
                return false;
            }
        }

        // 维度条件
        if (recipe.getDimension() != null) {
            // The dimension is compared by its key's resource location, for example the
            // overworld's id.
            ResourceLocation dimId = entity.m_9236_().m_46472_().m_135782_();
            if (!dimId.equals(recipe.getDimension())) {
                return false;
            }
        }

        // 天气条件
        if (recipe.isThundering() && !entity.m_9236_().m_46470_()) return false;
        // Each weather flag only adds a requirement: false checks nothing, and true needs thunder
        // or rain in the victim's level.
        if (recipe.isRaining() && !entity.m_9236_().m_46471_()) return false;

        // y 轴范围
        double y = entity.m_20186_();
        // Both bounds are inclusive and compared against the victim's exact double Y: with minY 0
        // and maxY 10, Y 10.0 passes but 10.5 fails.
        if (y < recipe.getMinY() || y > recipe.getMaxY()) return false;

        // 生物群系条件
        if (recipe.getBiome() != null) {
            // The biome at the victim's block position must be the one named by the recipe.
            if (!entity.m_9236_().m_204166_(entity.m_20183_()).m_203373_(recipe.getBiome())) {
                return false;
            }
        }

        // 药水效果条件
        for (MobEffectInstance required : recipe.getRequiredEffects()) {
            MobEffectInstance active = player.m_21124_(required.m_19544_());
            // A missing effect fails; otherwise the amplifier must be at least the required one,
            // so requiring amplifier 1 accepts 2 and rejects 0, and durations are not compared.
            if (active == null || active.m_19564_() < required.m_19564_()) {
                return false;
            }
        }

        // 属性条件
        for (var entry : recipe.getRequiredAttributes().entrySet()) {
            // The player's current attribute value must reach at least the stored minimum.
            if (player.m_21133_(entry.getKey()) < entry.getValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 通过刷怪蛋反查生物类型对应的 ItemStack。
     */
    @SuppressWarnings("unchecked")
    private static ItemStack getSpawnEgg(EntityType<?> entityType) {
        // Scans every registered item on each call. Every SpawnEggItem counts, vanilla or Forge,
        // the first match wins, and null means none was found.
        return ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item instanceof SpawnEggItem)
                .map(item -> (SpawnEggItem) item)
                .filter(egg -> egg.m_43228_(null) == entityType)
                .findFirst()
                .map(ItemStack::new)
                .orElse(null);
    }
}
