/*
 * Manages the pink sword's infusion slots, its breath attacks, its on-hit and mark-detonation
 * effects, a death-cancelling infusion and an anvil reset, using only static state and methods.
 * Infusions are stored as a list of compound tags under one key on the sword's tag. getInfusions
 * reads at most two of them, and every effect routine branches on their "type" and "id" strings.
 * Three handlers subscribe to the event bus; the breath, infusion, on-hit and detonation methods
 * are public and have no caller in this class. Two static maps keyed by entity UUID hold game-time
 * stamps, one for the per-target breath-mark cooldown and one for the per-player smelting rate,
 * and the living-tick handler prunes both.
 */
package com.norvanix.life.event;

import com.norvanix.life.item.sword.MarkTracker;
import com.norvanix.life.item.sword.PinkSwordItem;
import com.norvanix.life.recipe.InfusionRecipeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 粉剑的附魔、吐息与标记引爆相关事件。
 */
@Mod.EventBusSubscriber(modid = "life")
public class PinkSwordEvents {

    /**
     * The tag key holding the infusion list; onAnvilUpdate clears every infusion at once by
     * removing this key.
     */
    private static final String INFUSION_KEY = "PinkSwordInfusions";
    /**
     * The cap enforced in two places: getInfusions stops reading past it, and tryInfuse refuses
     * once the count reaches it, so a sword never applies more than two infusions.
     */
    private static final int MAX_INFUSIONS = 2;

    /**
     * Measured in game ticks per target; for example, a target marked at tick 100 can't be marked
     * by breath again until tick 110.
     */
    private static final int BREATH_MARK_CD = 10;

    /**
     * Keyed by the target's UUID and shared by all players, so one player's breath also starts the
     * cooldown for every other player's breath on that target.
     */
    private static final Map<UUID, Long> breathMarkCooldown = new HashMap<>();
    /**
     * Keyed by the breathing player's UUID; holds the game time of that player's last smelting
     * pass.
     */
    private static final Map<UUID, Long> fireBreathLastSmelt = new HashMap<>();
    /**
     * Looked up only when an infusion is created; the chosen name is copied into the sword's tag,
     * so changing this map doesn't rename infusions already stored.
     */
    private static final Map<String, String> BUILTIN_NAMES = Map.of(
            "molten_core", "熔火之心",
            "fate_reverse", "命定逆转",
            "tide_cage", "潮汐囚笼",
            "void_warp", "虚空畸变",
            "toxin_burst", "毒素爆发",
            "wither_curse", "凋零诅咒"
    );
    /**
     * Checked in tryInfuse before the datapack recipes, so an item that appears both here and in a
     * recipe always gives the built-in infusion.
     */
    private static final Map<Item, String> BUILTIN_MATERIALS;

    static {
        Map<Item, String> m = new HashMap<>();
        m.put(Items.f_42418_, "molten_core");
        m.put(Items.f_42747_, "fate_reverse");
        m.put(Items.f_42364_, "tide_cage");
        m.put(Items.f_42265_, "void_warp");
        m.put(Items.f_42529_, "toxin_burst");
        m.put(Items.f_42686_, "wither_curse");
        // Filled in a temporary map and then wrapped, so the shared table can't be changed after
        // class initialisation.
        BUILTIN_MATERIALS = Collections.unmodifiableMap(m);
    }

    // ═══════════════════════════════════════════════
    // NBT 工具
    // ═══════════════════════════════════════════════

    private static List<CompoundTag> getInfusions(ItemStack sword) {
        // Returns a fresh list, so tryInfuse can append to it and hand it to saveInfusions without
        // touching the stored tag first.
        List<CompoundTag> list = new ArrayList<>();
        CompoundTag tag = sword.m_41784_();
        // A sword with no infusion key gives an empty list, which every caller treats as having no
        // infusions.
        if (!tag.m_128441_(INFUSION_KEY)) return list;
        ListTag lt = tag.m_128437_(INFUSION_KEY, 10);
        // Stops at MAX_INFUSIONS even if the stored list is longer, so any entries past the second
        // are never read or applied.
        for (int i = 0; i < lt.size() && i < MAX_INFUSIONS; i++)
            list.add(lt.m_128728_(i));
        return list;
    }

    /**
     * Rebuilds the whole list from the given entries and overwrites the key, so the caller must
     * pass every infusion it wants to keep, not only the new one.
     */
    private static void saveInfusions(ItemStack sword, List<CompoundTag> infs) {
        ListTag lt = new ListTag();
        for (CompoundTag inf : infs) lt.add(inf);
        sword.m_41784_().m_128365_(INFUSION_KEY, lt);
    }

    /**
     * Counts after the read cap, so the result is at most MAX_INFUSIONS.
     */
    private static int infusionCount(ItemStack sword) {
        return getInfusions(sword).size();
    }

    /** 纯词条ID列表 */
    public static List<String> getInfusionIds(ItemStack sword) {
        // Keeps the stored order, so applyInfusionOnHit runs effects in the order the infusions
        // were added.
        List<String> ids = new ArrayList<>();
        for (CompoundTag inf : getInfusions(sword)) {
            ids.add(inf.m_128461_("id"));
        }
        return ids;
    }

    /**
     * A linear scan over at most two entries; equals is called on the argument, so id must not be
     * null.
     */
    public static boolean hasInfusionId(ItemStack sword, String id) {
        for (CompoundTag inf : getInfusions(sword)) {
            if (id.equals(inf.m_128461_("id"))) return true;
        }
        return false;
    }

    // ═══════════════════════════════════════════════
    // 生物 Tick
    // ═══════════════════════════════════════════════

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        // Runs for every living entity on this side, before the player-only aura and pruning
        // below.
        MarkTracker.tick(entity);

        if (entity instanceof Player player) {
            ItemStack mainHand = player.m_21205_();

            // 🟣 凋零诅咒被动光环：每秒检查周围标记
            if (mainHand.m_41720_() instanceof PinkSwordItem &&
                    hasInfusionId(mainHand, "wither_curse")) {
                // Fires on every 20th value of the player's own tick counter, so each player's
                // aura pulses on its own schedule rather than all at once.
                if (entity.f_19797_ % 20 == 0) {
                    // Inflates the player's box by 20 on each side, covering a region about 40
                    // blocks across around them.
                    AABB aabb = player.m_20191_().m_82400_(20);
                    for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class, aabb,
                            ent -> ent != player && ent.m_6084_())) {
                        // Only entities that already carry at least one mark take the 3 damage and
                        // a 40-tick effect at amplifier 0; unmarked mobs nearby are left alone.
                        if (MarkTracker.getMarks(e) > 0) {
                            e.m_6469_(e.m_269291_().m_269251_(), 3.0F);
                            e.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19615_, 40, 0));
                        }
                    }
                }
            }

            // 每30秒清理过期数据
            if (entity.f_19797_ % 600 == 0) {
                // Runs once per player every 600 ticks, so with several players online the pruning
                // happens more often.
                long gameTime = entity.m_9236_().m_46467_();
                // Every entry removed here is already past the 10-tick cooldown, so pruning never
                // ends an active cooldown early.
                breathMarkCooldown.entrySet().removeIf(e -> gameTime - e.getValue() > 30);
                // The 40-tick limit is above the 20-tick smelt interval; a removed player falls
                // back to a stamp of 0 and passes the throttle just as they would with the old
                // stamp.
                fireBreathLastSmelt.entrySet().removeIf(e -> gameTime - e.getValue() > 40);
            }
        }
    }

    // ═══════════════════════════════════════════════
    // 普通吐息：地面粒子云 + 范围标记
    // ═══════════════════════════════════════════════

    public static void doNormalBreathTick(Player player) {
        // Stops on any level that isn't a ServerLevel, before any clouds are made or damage dealt.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        long gameTime = serverLevel.m_46467_();
        Vec3 look = player.m_20154_();
        Vec3 eye = player.m_146892_();

        // Places two clouds along the look direction, 1.5 and 4.0 blocks from the eye.
        for (int ci = 0; ci < 2; ci++) {
            double dist = 1.5 + ci * 2.5;
            Vec3 cloudPos = eye.m_82549_(look.m_82490_(dist));
            BlockPos bp = BlockPos.m_274561_(cloudPos.f_82479_, cloudPos.f_82480_, cloudPos.f_82481_);
            // Moves the block position down one step at a time while the check holds and it's
            // above the level's minimum height, so the cloud settles onto the first block that
            // fails the check below the look point.
            while (bp.m_123342_() > serverLevel.m_141937_()
                    && serverLevel.m_8055_(bp).m_60795_()) bp = bp.m_7495_();
            AreaEffectCloud cloud = new AreaEffectCloud(serverLevel,
                    bp.m_123341_() + 0.5, bp.m_123342_() + 1.1, bp.m_123343_() + 0.5);
            cloud.m_19718_(player);
            cloud.m_19724_(ParticleTypes.f_123799_);
            cloud.m_19712_(2.5F);
            cloud.m_19734_(100);
            cloud.m_19738_(-cloud.m_19743_() / cloud.m_19748_());
            cloud.m_19740_(0);
            serverLevel.m_7967_(cloud);
        }

        // Spawns clouds on every call with no throttle, while damage and marking keep the
        // per-target cooldown; how often a caller invokes this controls how many clouds pile up.
        applyBreathDamageAndMark(player, serverLevel, look, eye, gameTime);
    }

    // ═══════════════════════════════════════════════
    // 持续火焰吐息：伤害标记 + 熔炼前方掉落物
    // ═══════════════════════════════════════════════

    public static void doContinuousFireBreath(Player player, ItemStack sword) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        long gameTime = serverLevel.m_46467_();
        Vec3 look = player.m_20154_();
        Vec3 eye = player.m_146892_();

        // Damage and marking run on every call; only the smelting below is throttled.
        applyBreathDamageAndMark(player, serverLevel, look, eye, gameTime);

        // 每 20 tick 熔炼一次
        UUID uid = player.m_20148_();
        // A player with no stamp counts as having last smelted at time 0, so their first pass runs
        // as soon as game time is at least 20.
        long lastSmelt = fireBreathLastSmelt.getOrDefault(uid, 0L);
        // For example, with a last pass at 100, a call at 115 returns here and a call at 120
        // smelts.
        if (gameTime - lastSmelt < 20L) return;

        // Stretches the player's box 8 blocks along the look vector, then grows it by 5, 2 and 5,
        // giving a wide box in front of the player rather than a true cone.
        AABB smeltBox = player.m_20191_()
                .m_82369_(look.m_82490_(8))
                .m_82377_(5, 2, 5);
        List<ItemEntity> items = serverLevel.m_45976_(ItemEntity.class, smeltBox);

        int totalSmelted = 0;
        for (ItemEntity ie : items) {
            // The total across all item entities in one pass is capped at 21 items.
            if (totalSmelted >= 21) break;
            ItemStack raw = ie.m_32055_();
            ItemStack smelted = getSmeltResult(serverLevel, raw);
            if (smelted == null) continue;
            // For example, with the full budget of 21, a stack of 16 gives 16; a following stack
            // of 64 gives only 5, the total reaches 21 and the next loop pass breaks.
            int toTake = Math.min(21 - totalSmelted, raw.m_41613_());
            // Shrinks the original entity's stack in place, so it keeps whatever is left instead
            // of being replaced.
            raw.m_41774_(toTake);
            ItemStack result = smelted.m_41777_();
            // The output count is the recipe's result count times the items taken; for example, a
            // result of 1 with 16 taken gives a stack of 16.
            result.m_41764_(smelted.m_41613_() * toTake);
            ItemEntity drop = new ItemEntity(serverLevel,
                    ie.m_20185_(), ie.m_20186_(), ie.m_20189_(), result);
            serverLevel.m_7967_(drop);
            totalSmelted += toTake;
        }

        if (totalSmelted > 0) {
            // The sword takes a fixed 50 damage per pass that smelted anything, however many items
            // were converted.
            sword.m_41622_(50, player, p -> {});
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    4, 0.3, 0.2, 0.3, 0.02);
        }
        // The stamp is written even when nothing was smelted, so an empty pass still makes the
        // player wait another 20 ticks.
        fireBreathLastSmelt.put(uid, gameTime);
    }

    private static void applyBreathDamageAndMark(Player player, Level level,
                                                  Vec3 look, Vec3 eye, long gameTime) {
        // Coarse box: the player's box stretched 7 blocks along the look vector and grown by 4, 3
        // and 4; the dot-product test below narrows it.
        AABB cone = player.m_20191_()
                .m_82369_(look.m_82490_(7))
                .m_82377_(4, 3, 4);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, cone,
                e -> e != player && e.m_6084_());
        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82546_(eye).m_82541_();
            // Uses the direction from the eye to the target's position. For a unit look vector, a
            // dot product above 0.55 keeps targets within about 57 degrees of where the player
            // faces.
            if (look.m_82526_(toTarget) > 0.55) {
                UUID tid = target.m_20148_();
                Long last = breathMarkCooldown.get(tid);
                // Skips targets the breath hit less than BREATH_MARK_CD ticks ago, whoever
                // breathed on them.
                if (last != null && gameTime - last < BREATH_MARK_CD) continue;
                // The stamp is recorded before the damage and mark, so the cooldown starts with
                // every hit that passes this check.
                breathMarkCooldown.put(tid, gameTime);
                // Each qualifying target takes 1 damage and gains one mark credited to the player.
                target.m_6469_(player.m_269291_().m_269425_(), 1.0F);
                MarkTracker.addMark(target, player);
            }
        }
    }

    /**
     * Scans every smelting recipe in the level and returns a copy of the first match's result, or
     * null if none match.
     */
    private static ItemStack getSmeltResult(Level level, ItemStack stack) {
        List<SmeltingRecipe> recipes = level.m_7465_()
                .m_44013_(RecipeType.f_44108_);
        for (SmeltingRecipe recipe : recipes) {
            // Recipes with no ingredients are skipped so get(0) below can't run on an empty list.
            if (recipe.m_7527_().isEmpty()) continue;
            // Only the first ingredient is tested, and the first matching recipe in list order
            // wins.
            if (recipe.m_7527_().get(0).test(stack)) {
                return recipe.m_8043_(level.m_9598_()).m_41777_();
            }
        }
        return null;
    }

    // ═══════════════════════════════════════════════
    // 附魔系统
    // ═══════════════════════════════════════════════

    public static void tryInfuse(Player player, ItemStack sword, ItemStack offhand) {
        // An empty offhand returns with no message.
        if (offhand.m_41619_()) return;
        // A full sword reports the limit even if the offhand item isn't an infusion material at
        // all.
        if (infusionCount(sword) >= MAX_INFUSIONS) {
            player.m_5661_(Component.m_237115_("item.life.pink_sword.infusion_max"), true);
            return;
        }
        List<CompoundTag> infusions = getInfusions(sword);
        String builtinId = BUILTIN_MATERIALS.get(offhand.m_41720_());
        if (builtinId != null) {
            // Duplicates are matched by id, so the same built-in infusion can't fill both slots.
            if (hasInfusionId(sword, builtinId)) {
                player.m_5661_(Component.m_237115_("item.life.pink_sword.infusion_duplicate"), true);
                return;
            }
            CompoundTag inf = new CompoundTag();
            inf.m_128359_("type", "builtin");
            inf.m_128359_("id", builtinId);
            // Falls back to the raw id if the name table has no entry for it.
            inf.m_128359_("displayName", BUILTIN_NAMES.getOrDefault(builtinId, builtinId));
            infusions.add(inf);
            saveInfusions(sword, infusions);
            // One offhand item is used up unless the player's ability flag is set; the rest of the
            // stack stays in hand.
            if (!player.m_150110_().f_35937_) offhand.m_41774_(1);
            playInfusionEffects(player);
            return;
        }
        // An item that is neither built-in nor in the datapack recipes falls through with no
        // message and no change.
        InfusionRecipeLoader.InfusionData data = InfusionRecipeLoader.RECIPES.get(offhand.m_41720_());
        if (data != null) {
            if (hasInfusionId(sword, data.effectId)) {
                player.m_5661_(Component.m_237115_("item.life.pink_sword.infusion_duplicate"), true);
                return;
            }
            CompoundTag inf = new CompoundTag();
            inf.m_128359_("type", "datapack");
            inf.m_128359_("id", data.effectId);
            // Stores the part after the first colon, so "minecraft:speed" gives "speed".
            inf.m_128359_("effectName", data.effectId.split(":")[1]);
            // Copies the recipe's cloud settings onto the sword now, so later recipe changes don't
            // affect infusions already applied.
            inf.m_128405_("cloudAmplifier", data.amplifier);
            inf.m_128405_("cloudDuration", data.duration);
            inf.m_128347_("cloudRadius", data.radius);
            infusions.add(inf);
            saveInfusions(sword, infusions);
            if (!player.m_150110_().f_35937_) offhand.m_41774_(1);
            playInfusionEffects(player);
        }
    }

    private static void playInfusionEffects(Player player) {
        Level level = player.m_9236_();
        // Played with a null player argument, so the sound goes to everyone nearby, including the
        // infusing player.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12471_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.0);
        }
        // Shown on the action bar, the same way as the limit and duplicate messages.
        player.m_5661_(Component.m_237115_("item.life.pink_sword.infusion_success"), true);
    }

    // ═══════════════════════════════════════════════
    // 命中附魔
    // ═══════════════════════════════════════════════

    public static void applyInfusionOnHit(LivingEntity attacker, LivingEntity target, ItemStack sword) {
        // Does nothing unless the passed stack is a pink sword, even if it carries infusion tags.
        if (!(sword.m_41720_() instanceof PinkSwordItem)) return;
        for (String id : getInfusionIds(sword)) {
            // Only molten_core, toxin_burst and void_warp act on hit; other ids, including every
            // datapack infusion, fall through this switch doing nothing.
            switch (id) {
                case "molten_core" -> {
                    target.m_20254_(2);
                    // 燃烧粒子
                    if (attacker.m_9236_() instanceof ServerLevel sl) {
                        Vec3 look = attacker.m_20154_();
                        // Six flame particles step outward along the attacker's look from 0.3 to
                        // 1.05 blocks, each jittered by up to ±0.25 on each axis.
                        for (int i = 0; i < 6; i++) {
                            double r = 0.3 + i * 0.15;
                            double ox = look.f_82479_ * r + (sl.f_46441_.m_188500_() - 0.5) * 0.5;
                            double oy = (sl.f_46441_.m_188500_() - 0.5) * 0.5;
                            double oz = look.f_82481_ * r + (sl.f_46441_.m_188500_() - 0.5) * 0.5;
                            sl.m_8767_(ParticleTypes.f_123756_,
                                    target.m_20185_() + ox,
                                    target.m_20186_() + target.m_20206_() * 0.5 + oy,
                                    target.m_20189_() + oz,
                                    1, 0, 0, 0, 0.1);
                        }
                        sl.m_8767_(ParticleTypes.f_123744_,
                                target.m_20185_(),
                                target.m_20186_() + target.m_20206_() * 0.6,
                                target.m_20189_(),
                                5, 0.25, 0.2, 0.25, 0.08);
                    }
                    attacker.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            SoundEvents.f_11668_, SoundSource.PLAYERS, 0.4F, 1.8F);
                    target.f_19802_ = 0;
                    // The extra 3 damage comes from a second damage call made after the field
                    // above is zeroed.
                    target.m_6469_(attacker.m_269291_().m_269549_(), 3.0F);
                }
                // 60 ticks of the effect at amplifier 1 on every hit.
                case "toxin_burst" -> target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19614_, 60, 1));
                case "void_warp" -> {
                    // The counter lives in the attacker's persistent data, so hits on different
                    // targets all add to the same count.
                    int hits = attacker.getPersistentData().m_128451_("void_warp_hits") + 1;
                    attacker.getPersistentData().m_128405_("void_warp_hits", hits);
                    // Teleports on every third hit, and otherwise with a 20% roll; for example,
                    // hits 1 and 2 need the roll, and hit 3 always teleports.
                    boolean shouldTp = hits % 3 == 0 ||
                            attacker.m_9236_().f_46441_.m_188501_() < 0.2F;
                    if (shouldTp) {
                        double angle = attacker.m_9236_().f_46441_.m_188500_() * Math.PI * 2;
                        // Picks a random horizontal angle and a distance of 10 to 20 blocks from
                        // the attacker; the target keeps its own Y, so it may end up inside
                        // terrain or in the air.
                        double dist = 10 + attacker.m_9236_().f_46441_.m_188500_() * 10;
                        double tx = attacker.m_20185_() + Math.cos(angle) * dist;
                        double tz = attacker.m_20189_() + Math.sin(angle) * dist;
                        target.m_6021_(tx, target.m_20186_(), tz);
                        // Resets only on the guaranteed third hit; a random teleport on hit 1 or 2
                        // leaves the count running.
                        if (hits % 3 == 0) attacker.getPersistentData().m_128405_("void_warp_hits", 0);
                    }
                }
            }
        }
    }

    // ═══════════════════════════════════════════════
    // 标记引爆
    // ═══════════════════════════════════════════════

    public static void onMarkDetonate(LivingEntity target, LivingEntity attacker, int marks, ItemStack sword) {
        if (!(sword.m_41720_() instanceof PinkSwordItem)) return;
        Level level = target.m_9236_();
        // All detonation effects spawn server-side particles, so nothing happens on other level
        // types.
        if (!(level instanceof ServerLevel sl)) return;

        List<CompoundTag> infusions = getInfusions(sword);

        for (CompoundTag inf : infusions) {
            String type = inf.m_128461_("type");
            String id = inf.m_128461_("id");

            // Datapack infusions become a lingering effect cloud at the target; built-in ones go
            // through the id switch below.
            if ("datapack".equals(type)) {
                MobEffect effect =
                        BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(id));
                // An id that resolves to no registered effect is skipped.
                if (effect != null) {
                    AreaEffectCloud cloud = new AreaEffectCloud(level,
                            target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_());
                    cloud.m_19718_(attacker);
                    // Radius, duration and amplifier all come from values saved on the sword when
                    // it was infused.
                    cloud.m_19712_((float) inf.m_128459_("cloudRadius"));
                    cloud.m_19734_(inf.m_128451_("cloudDuration"));
                    // Same formula as the breath clouds, doubled.
                    cloud.m_19738_(-cloud.m_19743_() / cloud.m_19748_() * 2);
                    cloud.m_19716_(new MobEffectInstance(
                            effect, inf.m_128451_("cloudDuration"), inf.m_128451_("cloudAmplifier")));
                    level.m_7967_(cloud);
                }
            } else {
                // fate_reverse and void_warp have no detonation effect here.
                switch (id) {
                    case "molten_core" -> {
                        // 爆炸火焰柱
                        for (int i = 0; i < 3; i++) {
                            double ox = (level.f_46441_.m_188500_() - 0.5) * 2.5;
                            double oz = (level.f_46441_.m_188500_() - 0.5) * 2.5;
                            sl.m_8767_(ParticleTypes.f_123756_,
                                    target.m_20185_() + ox, target.m_20186_(), target.m_20189_() + oz,
                                    3, 0.2, 0, 0.2, 0);
                        }
                        // 大范围焚烧爆炸粒子 — 确保爆炸感清晰
                        sl.m_8767_(ParticleTypes.f_123744_,
                                target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(),
                                25, 1.0, 0.5, 1.0, 0.1);
                        sl.m_8767_(ParticleTypes.f_123755_,
                                target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                                10, 0.8, 0.5, 0.8, 0.05);
                        sl.m_8767_(ParticleTypes.f_123777_,
                                target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(),
                                15, 0.5, 0.3, 0.5, 0.02);
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                SoundEvents.f_12031_, SoundSource.BLOCKS, 0.8F, 1.0F);
                    }
                    case "tide_cage" -> {
                        sl.m_8767_(ParticleTypes.f_123769_,
                                target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                                60, 0.8, 3.0, 0.8, 0.2);
                        sl.m_8767_(ParticleTypes.f_123795_,
                                target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                                50, 1.5, 4.0, 1.5, 0.3);
                        sl.m_8767_(ParticleTypes.f_123804_,
                                target.m_20185_(), target.m_20186_() + 2.0, target.m_20189_(),
                                20, 0.5, 0.5, 0.5, 0.0);
                        // 范围内非玩家生物击飞并施加效果
                        AABB pullBox = target.m_20191_().m_82400_(3);
                        for (LivingEntity e : level.m_6443_(LivingEntity.class, pullBox,
                                ent -> ent.m_6084_() && !(ent instanceof Player))) {
                            // Sets upward velocity to 2.5 and keeps the horizontal velocity; the
                            // flag set on the next line follows the velocity change.
                            e.m_20334_(e.m_20184_().f_82479_, 2.5, e.m_20184_().f_82481_);
                            e.f_19864_ = true;
                            // 160 ticks at amplifier 3, followed by a second effect of 120 ticks
                            // at amplifier 2.
                            e.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19599_, 160, 3));
                            e.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19597_, 120, 2));
                        }
                    }
                    case "toxin_burst" -> {
                        // Covers 4 around the target, includes the target and excludes every
                        // player.
                        AABB toxinBox = target.m_20191_().m_82400_(4);
                        for (LivingEntity e : level.m_6443_(LivingEntity.class, toxinBox,
                                ent -> ent.m_6084_() && !(ent instanceof Player))) {
                            e.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19604_, 100, 2));
                            // Each entity takes 4 damage from a source built on the target, not on
                            // the attacker.
                            e.m_6469_(target.m_269291_().m_269425_(), 4.0F);
                        }
                    }
                    case "wither_curse" -> {
                        // 🟣 范围凋零诅咒
                        AABB witherBox = target.m_20191_().m_82400_(4);
                        for (LivingEntity e : level.m_6443_(LivingEntity.class, witherBox,
                                ent -> ent.m_6084_() && !(ent instanceof Player))) {
                            e.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19615_, 160, 1));
                            // 5 damage plus 160 ticks of the effect at amplifier 1 for each
                            // non-player in range, the target included.
                            e.m_6469_(target.m_269291_().m_269251_(), 5.0F);
                            // 扣除 4% 最大生命 + 5 的当前生命，并永久降低最大生命（7% + 3）
                            AttributeInstance hpAttr =
                                    e.m_21051_(Attributes.f_22276_);
                            if (hpAttr != null) {
                                // For an attribute value of 40, the cut is 1.6 + 5 = 6.6, so 30
                                // health becomes 23.4; health is never set below 1.
                                double hpCut = hpAttr.m_22115_() * 0.04 + 5;
                                e.m_21153_(Math.max(1, (float) (e.m_21223_() - hpCut)));
                                // Sets the base from the current value and lowers it with each
                                // detonation: 40 becomes 34.2, then 28.8, with a floor of 1.
                                hpAttr.m_22100_(Math.max(1, hpAttr.m_22115_() * 0.93 - 3));
                            }
                        }
                        // 凋零粒子
                        sl.m_8767_(ParticleTypes.f_123813_,
                                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                                10, 0.5, 0.5, 0.5, 0);
                        sl.m_8767_(ParticleTypes.f_123762_,
                                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                                20, 1.5, 0.5, 1.5, 0);
                        sl.m_8767_(ParticleTypes.f_123745_,
                                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                                8, 0.8, 0.5, 0.8, 0.05);
                    }
                }
            }
        }
    }

    // ═══════════════════════════════════════════════
    // 命定逆转：致死保护
    // ═══════════════════════════════════════════════

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only players are protected; other deaths return at once.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if (player.m_9236_().f_46443_) return;
        ItemStack mainHand = player.m_21205_();
        if (!(mainHand.m_41720_() instanceof PinkSwordItem)) return;
        if (!hasInfusionId(mainHand, "fate_reverse")) return;
        long now = player.m_9236_().m_46467_();
        long lastUse = player.getPersistentData().m_128454_("fate_reverse_last");
        // 1200-tick cooldown; for example, a use at 5000 leaves a death at 6000 uncancelled, since
        // only 1000 ticks have passed.
        if (now - lastUse < 1200) return;
        // Cancels the death and then restores the player's health with the value read from the
        // player.
        event.setCanceled(true);
        player.m_21153_(player.m_21233_());
        // The cooldown is stored on the player, so switching to another infused sword doesn't
        // reset it.
        player.getPersistentData().m_128356_("fate_reverse_last", now);
        // The end tick is also written to the sword's tag; the check above uses only the player's
        // value.
        mainHand.m_41784_().m_128356_("fate_reverse_cd_end", now + 1200);
        // Every other living entity within 10 blocks, players included, gets three marks from the
        // player.
        AABB aabb = player.m_20191_().m_82400_(10);
        for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class, aabb,
                ent -> ent != player && ent.m_6084_())) {
            MarkTracker.addMarks(e, player, 3);
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0);
            sl.m_8767_(ParticleTypes.f_123747_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    10, 0.2, 0.2, 0.2, 0);
        }
    }

    // ═══════════════════════════════════════════════
    // 铁砧：清除附魔
    // ═══════════════════════════════════════════════

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!(left.m_41720_() instanceof PinkSwordItem)) return;
        // Works only with one specific right-hand item; any other item leaves the anvil unchanged.
        if (!right.m_150930_(Items.f_42589_)) return;
        // Swords without the infusion key get no output from this handler.
        if (left.m_41783_() == null || !left.m_41783_().m_128441_(INFUSION_KEY)) return;
        // Works on a copy, so the left-hand sword keeps its infusions until the output is taken.
        ItemStack output = left.m_41777_();
        output.m_41783_().m_128473_(INFUSION_KEY);
        event.setOutput(output);
        // Costs one level and uses one right-hand item.
        event.setCost(1);
        event.setMaterialCost(1);
    }
}
