/*
 * Toggles weather for a player with a cooldown that is kept per player UUID in memory. With a Tide
 * armor trim template in the offhand, the player gets a thunderstorm: the template is used up
 * outside creative mode, lightning strikes at the player, and the player takes damage. Without it,
 * the player gets plain rain. Both outcomes are announced to everyone in the level. Only a
 * successful toggle records the use time and writes the cooldown's end tick onto the first
 * Warden's Sword found.
 */
package com.norvanix.life.event;

import com.norvanix.life.item.sword.WardenSwordItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Manages weather toggle with a cooldown.
 */
public class WeatherHandler {

    /**
     * 200 × 48 = 9600 ticks, which is 480 seconds at 20 ticks per second.
     */
    private static final long COOLDOWN_TICKS = 200 * 48;
    private static final int RAIN_DURATION = 6000;
    private static final String CD_TAG = "weather_cooldown_end";

    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void toggleWeather(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();
        Long last = lastUse.get(player.getUUID());

        // Measured in game time. Used at tick 1000 and tried at 5800, 4800 ticks have passed, so
        // (9600 - 4800) / 20 = 240 seconds remain. The division rounds down.
        if (last != null && (now - last) < COOLDOWN_TICKS) {
            long secLeft = (COOLDOWN_TICKS - (now - last)) / 20;
            player.displayClientMessage(
                Component.translatable("life.weather.cooldown", secLeft), true);
            return;
        }

        ItemStack offhand = player.getOffhandItem();
        boolean hasTideTrim = offhand.is(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE);

        if (hasTideTrim) {
            // Consume the trim template (unless in creative mode)
            if (!player.getAbilities().instabuild) {
                offhand.shrink(1);
            }
            // Arguments are clear time 0, weather time 6000 ticks, raining on, thundering on.
            level.setWeatherParameters(0, RAIN_DURATION, true, true);
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(player.position());
                // A null cause credits no player with the strike.
                bolt.setCause(null);
                level.addFreshEntity(bolt);
            }
            // Deal 15% of max health as damage
            float hpDamage = player.getMaxHealth() * 0.15F;
            player.hurt(player.damageSources().generic(), hpDamage);

            player.displayClientMessage(Component.translatable("life.weather.thunder"), false);
            level.players().forEach(p ->
                p.displayClientMessage(Component.translatable("life.weather.thunder_broadcast",
                    player.getName().getString()), false));
        } else {
            // No trim: create rain, no damage
            level.setWeatherParameters(0, RAIN_DURATION, true, false);
            player.displayClientMessage(Component.translatable("life.weather.rain"), false);
            level.players().forEach(p ->
                p.displayClientMessage(Component.translatable("life.weather.rain_broadcast",
                    player.getName().getString()), false));
        }

        // Reached only after a successful toggle. The cooldown return above skips this, so a
        // refused attempt does not restart the timer.
        lastUse.put(player.getUUID(), now);
        saveCooldownToSword(player, now);
    }

    private static void saveCooldownToSword(ServerPlayer player, long usedAt) {
        long cdEnd = usedAt + COOLDOWN_TICKS;
        // Looks through every inventory slot, not only the hotbar, and stamps only the first sword
        // found with the absolute game tick at which the cooldown ends.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof WardenSwordItem) {
                stack.getOrCreateTag().putLong(CD_TAG, cdEnd);
                return;
            }
        }
    }
}
