/*
 * Adds bonus damage from the ANCIENT_BANE enchantment, and for players who turn it on, removes
 * kill drops outside the "minecraft" namespace. The two effects read the level separately. Damage
 * uses EnchantmentHelper.m_44836_ on any living attacker, while drop filtering needs a Player with
 * the enchantment on the m_21205_ stack. The on/off flag lives in the player's persistent data
 * under HUNTER_LOOT_KEY and is sent to the client at login.
 */
package com.norvanix.life.event;

import com.norvanix.life.enchantment.AncientBaneEnchantment;
import com.norvanix.life.enchantment.ModEnchantments;
import com.norvanix.life.network.HunterLootTogglePacket;
import com.norvanix.life.network.ModNetworking;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 猎手之刃附魔效果处理器。
 *
 * <p>功能：</p>
 * <ul>
 *   <li>攻击附魔目标生物时追加生命比例和固定伤害</li>
 *   <li>主手武器带有该附魔的玩家击杀实体时，若开关开启则阻止非原版物品掉落</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "life")
public class EnchantmentHandler {

    /** NBT key for whether hunter loot filtering is enabled (persisted on player data) */
    public static final String HUNTER_LOOT_KEY = "life_hunter_loot_enabled";

    /**
     * 实体受到攻击时，检测目标是否为附魔目标生物，若是则追加额外伤害。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity source = event.getSource().m_7639_();
        if (!(source instanceof LivingEntity attacker)) {
            return;
        }

        // Any positive level counts; the per-level amounts come from AncientBaneEnchantment.
        int level = EnchantmentHelper.m_44836_(ModEnchantments.ANCIENT_BANE.get(), attacker);
        if (level <= 0) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (!AncientBaneEnchantment.isTarget(target)) {
            return;
        }

        double healthPercent = AncientBaneEnchantment.getHealthPercent(level);
        double flatDamage = AncientBaneEnchantment.getFlatDamage(level);

        // 计算额外伤害：目标当前生命值 * 百分比 + 固定伤害
        float percentDamage = (float) (target.m_21223_() * healthPercent);
        // For example, an m_21223_ of 40 with healthPercent 0.05 gives 2; adding a flatDamage of 3
        // makes 5 added to the event amount.
        float totalExtraDamage = percentDamage + (float) flatDamage;

        // 直接把额外伤害加到原始伤害上
        event.setAmount(event.getAmount() + totalExtraDamage);
    }

    /**
     * 玩家主手武器带有猎手之刃附魔时，使用 LivingDropsEvent 阻止被击杀实体的非原版物品掉落。
     * 仅在猎手战利品开关开启时执行。
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        Entity source = event.getSource().m_7639_();
        // Only a Player killer is considered, so kills by other entities keep all drops.
        if (!(source instanceof Player player)) {
            return;
        }

        // Verify enchantment is on the main-hand weapon
        int level = player.m_21205_().getEnchantmentLevel(ModEnchantments.ANCIENT_BANE.get());
        if (level <= 0) {
            return;
        }

        // 检查开关是否开启——未开启时允许所有物品掉落
        if (!isHunterLootEnabled(player)) {
            return;
        }

        // 阻止非原版物品掉落
        event.getDrops().removeIf(itemEntity -> {
            Item item = itemEntity.m_32055_().m_41720_();
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            // An item keyed "minecraft:bone" keeps its drop, while one in any other namespace,
            // such as "life", is removed. An item with no registry key is kept.
            return key != null && !"minecraft".equals(key.m_135827_());
        });
    }

    /**
     * 玩家登录时把保存的猎手战利品开关告诉客户端，供 Tooltip 显示。
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Within this class, this is the only place the flag goes to the client;
            // setHunterLootEnabled writes the tag without sending anything.
            ModNetworking.sendTo(player, new HunterLootTogglePacket(isHunterLootEnabled(player)));
        }
    }

    /**
     * 获取玩家的猎手战利品开关状态。
     */
    public static boolean isHunterLootEnabled(Player player) {
        return player.getPersistentData().m_128471_(HUNTER_LOOT_KEY);
    }

    /**
     * 设置玩家的猎手战利品开关状态。
     */
    public static void setHunterLootEnabled(Player player, boolean enabled) {
        player.getPersistentData().m_128379_(HUNTER_LOOT_KEY, enabled);
    }
}
