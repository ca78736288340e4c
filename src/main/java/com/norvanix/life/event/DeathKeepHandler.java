/*
 * Holds back a dead player's hotbar, armor and Curios items and part of their experience, then
 * hands them back on respawn. The two maps share state across events through the player's UUID.
 * They are written only in onLivingDeath, read in onLivingDrops, and emptied by onPlayerRespawn or
 * onPlayerLoggedOut. So a respawn must follow the death for anything to come back. The one
 * exception is a logout while m_21224_ is true, which keeps the data until that later respawn.
 */
package com.norvanix.life.event;

import com.norvanix.life.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 死亡保留装备 / 经验值处理器。
 * <ol>
 *   <li>{@link LivingDeathEvent}(LOWEST) —— 玩家死亡时把热键栏/盔甲/百宝袋栏位的物品暂存到内存 Map，
 *       并从玩家身上移除；经验值按配置百分比暂存，然后把玩家经验清零。</li>
 *   <li>{@link LivingDropsEvent}(LOWEST) —— 从掉落列表中删除仍留在百宝袋栏位中的暂存物品，避免出现重复拷贝。</li>
 *   <li>{@link PlayerEvent.PlayerRespawnEvent} —— 玩家重生后把暂存的物品和经验值回填。</li>
 *   <li>{@link PlayerEvent.PlayerLoggedOutEvent} —— 清理对应 UUID 的条目（在死亡界面登出的玩家保留到重生）。</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "life")
public class DeathKeepHandler {

    /** UUID → 该玩家暂存的待重生物品 */
    private static final Map<UUID, List<SlotEntry>> KEPT_ITEMS = new HashMap<>();
    /** UUID → 该玩家可恢复的经验值总量 */
    private static final Map<UUID, Integer> KEPT_XP = new HashMap<>();

    /** 存储一个被保留的物品条目 */
    private static class SlotEntry {
        /**
         * Built through m_41777_ at death; restoreSlot runs it through m_41777_ again before
         * placing it, so one entry can be placed without sharing the stored instance.
         */
        final ItemStack stack;
        final String type; // "hotbar" | "armor" | "curios:<identifier>"
        /**
         * Slot number inside the area named by type: 0–8 for hotbar, 0–3 for armor, and the slot
         * position within the named stacks handler for curios entries.
         */
        final int index;

        SlotEntry(ItemStack stack, String type, int index) {
            this.stack = stack.m_41777_();
            this.type = type;
            this.index = index;
        }
    }

    /**
     * 第一阶段：死亡时暂存物品并从物品栏移除，使其不会作为掉落物生成；同时暂存并清空经验值。
     */
    // LOWEST, so that a handler that cancels the death (fate_reverse) runs first and this one
    // then never sees the cancelled event.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Handling continues only when f_46443_ is false, so on the other side the maps are never
        // filled.
        if (player.m_9236_().f_46443_) return;

        // keepInventory 规则开启时交给原版处理
        if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }

        // 所有保留配置都关闭时直接返回
        if (!anyKeepEnabled()) return;

        // Keying by UUID lets the player passed to onPlayerRespawn find what was stored here
        // without holding this object.
        UUID uuid = player.m_20148_();
        List<SlotEntry> entries = new ArrayList<>();

        // ── 暂存热键栏 ──
        if (Config.keepHotbarOnDeath) {
            for (int i = 0; i < 9; i++) {
                // Each non-empty slot among the first nine of f_35974_ is recorded, then set to
                // ItemStack.f_41583_, so it is no longer on the player when drops are built.
                ItemStack stack = player.m_150109_().f_35974_.get(i);
                if (!stack.m_41619_()) {
                    entries.add(new SlotEntry(stack, "hotbar", i));
                    player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
                }
            }
        }

        // ── 暂存盔甲 ──
        if (Config.keepArmorOnDeath) {
            // Same pattern for the four entries of f_35975_, recorded with type "armor".
            for (int i = 0; i < 4; i++) {
                ItemStack stack = player.m_150109_().f_35975_.get(i);
                if (!stack.m_41619_()) {
                    entries.add(new SlotEntry(stack, "armor", i));
                    player.m_150109_().f_35975_.set(i, ItemStack.f_41583_);
                }
            }
        }

        // ── 暂存百宝袋（Curios） ──
        if (Config.keepCuriosOnDeath && ModList.get().isLoaded("curios")) {
            // If Curios throws part-way, the entries already added stay and their slots stay
            // cleared.
            clearAllCurios(player, entries);
        }

        // ── 保存暂存表 ──
        if (!entries.isEmpty()) {
            // Only non-empty lists are stored, and a put replaces any list still held for this
            // UUID.
            KEPT_ITEMS.put(uuid, entries);
        }

        // ── 按百分比存储经验值 ──
        int totalXp = player.f_36079_;
        if (Config.experienceKeepPercent > 0.0 && totalXp > 0) {
            // Rounded down by the int cast but never below 1. For example, 250 points at 0.3 give
            // 75, while 3 points at 0.1 give 0.3, which casts to 0 and is raised to 1.
            int keepXp = Math.max(1, (int) (totalXp * Config.experienceKeepPercent));
            KEPT_XP.put(uuid, keepXp);
        }

        // 清空经验值，重生时再回填
        player.f_36078_ = 0;
        player.f_36079_ = 0;
        player.f_36080_ = 0.0F;
    }

    /**
     * 第二阶段（LOWEST 优先级，最后执行）：从 drops 列表中删除仍留在百宝袋栏位中的暂存物品的 ItemEntity，
     * 防止玩家既能捡到掉落物又能在重生时拿回同一件物品。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Hotbar and armor slots were already emptied in onLivingDeath, and so were the curios
        // slots unless Curios threw there. Only a kept curio still in its slot can drop.
        if (!Config.keepCuriosOnDeath) return;
        if (!ModList.get().isLoaded("curios")) return;
        UUID uuid = player.m_20148_();
        List<SlotEntry> entries = KEPT_ITEMS.get(uuid);
        // With no stored list there are no kept curios, so every drop stays.
        if (entries == null) return;
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) return;

        // A drop is removed at the first curios entry that matches it by ItemStack.m_41728_ and
        // whose recorded slot is still filled. The identifier is the type with its "curios:"
        // prefix cut off.
        event.getDrops().removeIf(itemEntity -> {
            ItemStack stack = itemEntity.m_32055_();
            // 只拦截仍留在百宝袋栏位中的暂存物品；与已清空的百宝袋物品相同的掉落物（如主物品栏里的副本）照常掉落
            for (SlotEntry entry : entries) {
                if (entry.type.startsWith("curios:") && ItemStack.m_41728_(entry.stack, stack)
                        && !handler.getCurios().get(entry.type.substring("curios:".length()))
                                .getStacks().getStackInSlot(entry.index).m_41619_()) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 第三阶段：重生后把物品/经验值恢复。
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player newPlayer = event.getEntity();
        UUID uuid = newPlayer.m_20148_();

        // remove reads and clears at once, so a second respawn event for this UUID restores
        // nothing.
        List<SlotEntry> entries = KEPT_ITEMS.remove(uuid);
        Integer keepXp = KEPT_XP.remove(uuid);

        // ── 恢复物品 ──
        if (entries != null) {
            for (SlotEntry entry : entries) {
                // Entries are restored in the order stored: hotbar, then armor, then curios.
                restoreSlot(newPlayer, entry);
            }
        }

        // ── 恢复经验值 ──
        if (keepXp != null && keepXp > 0) {
            // The stored amount goes to m_6756_ on the new player. A missing or non-positive
            // amount skips the call.
            newPlayer.m_6756_(keepXp);
        }
    }

    /**
     * 玩家登出时清理内存，防止泄漏。
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // A player who logs out from the death screen respawns after logging back in, so what
        // was stored for them stays until then.
        if (event.getEntity().m_21224_()) return;
        UUID uuid = event.getEntity().m_20148_();
        // Both maps are cleared together, so a player who logs out alive leaves nothing behind for
        // a later respawn.
        KEPT_ITEMS.remove(uuid);
        KEPT_XP.remove(uuid);
    }

    // ──────────────────────── 工具方法 ────────────────────────

    /** 是否至少有一项死亡保留被启用 */
    private static boolean anyKeepEnabled() {
        // Mirrors the four options onLivingDeath reads. When all are off, the death leaves slots
        // and experience untouched.
        return Config.keepHotbarOnDeath
                || Config.keepArmorOnDeath
                || Config.keepCuriosOnDeath
                || Config.experienceKeepPercent > 0.0;
    }

    /** 清空玩家所有百宝袋——同时存一份副本到 entries */
    private static void clearAllCurios(Player player, List<SlotEntry> entries) {
        try {
            LazyOptional<ICuriosItemHandler> lazyOpt = CuriosApi.getCuriosInventory(player);
            ICuriosItemHandler handler = lazyOpt.orElse(null);
            if (handler == null) return;

            // Walks every identifier's stacks handler. Each non-empty slot is recorded as
            // "curios:" plus the identifier, cleared, and followed at once by update().
            handler.getCurios().forEach((identifier, stacksHandler) -> {
                int slots = stacksHandler.getSlots();
                for (int i = 0; i < slots; i++) {
                    ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        entries.add(new SlotEntry(stack, "curios:" + identifier, i));
                        stacksHandler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                        stacksHandler.update();
                    }
                }
            });
        } catch (Exception ignored) {
            // Curios 内部异常，静默跳过
        }
    }

    /** 把一个 SlotEntry 恢复到玩家物品栏/百宝袋 */
    private static void restoreSlot(Player player, SlotEntry entry) {
        ItemStack stack = entry.stack.m_41777_();
        // Nothing is placed for a stack that the m_41619_ check flags.
        if (stack.m_41619_()) return;

        switch (entry.type) {
            // Hotbar and armor writes replace whatever the new player has at that index.
            case "hotbar" -> player.m_150109_().f_35974_.set(entry.index, stack);
            case "armor"  -> player.m_150109_().f_35975_.set(entry.index, stack);
            default -> {
                // Curios entries are handled only when Curios is loaded; otherwise the entry is
                // neither placed nor passed to m_36176_.
                if (entry.type.startsWith("curios:") && ModList.get().isLoaded("curios")) {
                    String id = entry.type.substring("curios:".length());
                    try {
                        LazyOptional<ICuriosItemHandler> lazyOpt = CuriosApi.getCuriosInventory(player);
                        ICuriosItemHandler handler = lazyOpt.orElse(null);
                        if (handler != null) {
                            ICurioStacksHandler stacksHandler =
                                    handler.getCurios().get(id);
                            // The slot must still exist. If the identifier has no handler, the
                            // index is at or past getSlots(), or an exception is thrown, control
                            // falls through to m_36176_ below.
                            if (stacksHandler != null && entry.index < stacksHandler.getSlots()) {
                                stacksHandler.getStacks().setStackInSlot(entry.index, stack.m_41777_());
                                stacksHandler.update();
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                        // 异常时按恢复失败处理
                    }
                    // 恢复失败 → 作为掉落物给玩家
                    player.m_36176_(stack, false);
                }
            }
        }
    }
}
