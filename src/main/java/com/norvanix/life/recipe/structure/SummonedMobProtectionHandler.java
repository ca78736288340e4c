/*
 * Forge event handlers for the "life" mod that change how mobs carrying a summoner UUID in their
 * persistent data treat the player with that UUID. Each handler returns early on the client side.
 * The hurt and target-change handlers share a provocation flag: damage from the engineer sets it
 * only on mobs whose max health reaches the configured boss threshold, and only flagged mobs may
 * then target that player. Lighter mobs may never target their engineer. Explosions set off by a
 * tagged mob leave out its engineer and every tagged entity. Tagged Wardens are kept out of
 * digging poses and on their current target, and right-clicking a tagged mob either heals it with
 * its recipe's repair item or gives it gear.
 */
package com.norvanix.life.recipe.structure;

import com.norvanix.life.Config;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles protection, ally behaviour, and item repair for all engineered mobs.
 *
 * <p><b>Normal mobs</b>: never target their engineer. Explosions caused by an
 * engineered mob spare its engineer and all engineered mobs.
 *
 * <p><b>Boss mobs</b>: only become aggressive toward their engineer after they have
 * been provoked by the engineer dealing damage.
 *
 * <p><b>Repair</b>: right-clicking an engineered mob with the designated repair item
 * restores health.  Right-clicking with gear equips it onto the mob.
 */
@Mod.EventBusSubscriber(modid = "life")
public class SummonedMobProtectionHandler {

    /**
     * Persistent-data flag that lets a boss-sized mob target its engineer; no shown code clears
     * it, so one hit from the engineer leaves the mob free to target that player from then on.
     */
    private static final String PROVOKED_KEY = "LifeProvoked";

    // -------------------------------------------------------------------------
    // Boss provocation tracking
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onSummonedMobHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)) return;
        // Only damage traced to a player can provoke, and the next check narrows that to the mob's
        // own engineer.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        UUID summonerUUID = mob.getPersistentData().m_128342_(MultiblockStructureHandler.SUMMONER_KEY);
        if (summonerUUID == null || !summonerUUID.equals(player.m_20148_())) return;

        // Mobs below the threshold are never flagged, because the target handler blocks them
        // whatever the flag says. With a threshold of 100, a mob with max health 150 gets flagged
        // and one with 80 does not.
        if (mob.m_21233_() >= Config.bossHealthThreshold) {
            mob.getPersistentData().m_128379_(PROVOKED_KEY, true);
        }
    }

    // -------------------------------------------------------------------------
    // Targeting of the engineer, based on max health and provocation
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        LivingEntity newTarget = event.getNewTarget();
        if (!(newTarget instanceof Player player)) return;
        // Target changes toward non-players, and any change on an untagged mob, pass through
        // untouched.
        if (!mob.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)) return;

        UUID summonerUUID = mob.getPersistentData().m_128342_(MultiblockStructureHandler.SUMMONER_KEY);
        if (summonerUUID == null || !summonerUUID.equals(player.m_20148_())) return;

        // Under the threshold the change is always cancelled. At or above it, the change is
        // cancelled only while the provocation flag is unset.
        if (mob.m_21233_() < Config.bossHealthThreshold) {
            event.setCanceled(true);
        } else {
            if (!mob.getPersistentData().m_128471_(PROVOKED_KEY)) {
                event.setCanceled(true);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Blast protection
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel().m_5776_()) return;
        Entity source = event.getExplosion().getExploder();
        if (source != null && source.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)) {
            UUID summonerUUID = source.getPersistentData().m_128342_(MultiblockStructureHandler.SUMMONER_KEY);
            // A tag with no readable UUID leaves the blast unchanged.
            if (summonerUUID == null) return;
            event.getAffectedEntities().removeIf(e ->
                    e instanceof Player p && p.m_20148_().equals(summonerUUID));
            // This drops the exploding mob itself and every other engineered mob, whoever
            // engineered it. Only the list of affected entities changes.
            event.getAffectedEntities().removeIf(e ->
                    e.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY));
        }
    }

    // -------------------------------------------------------------------------
    // Warden: stay above ground and keep attacking its current target
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Warden warden)) return;
        if (!warden.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)) return;

        // Cancel DIGGING/EMERGING pose so the Warden does not burrow into blocks
        Pose pose = warden.m_20089_();
        // The check runs every tick, so a digging or emerging pose is undone by the next tick at
        // the latest.
        if (pose == Pose.DIGGING || pose == Pose.EMERGING) {
            warden.m_20124_(Pose.STANDING);
        }

        LivingEntity mobTarget = warden.m_5448_();
        // With no living target, the brain memory is left as it is.
        if (mobTarget == null || !mobTarget.m_6084_()) return;
        // Rewriting this memory every tick keeps the Warden's brain on the target the mob already
        // holds.
        warden.m_6274_().m_21879_(MemoryModuleType.f_26372_, mobTarget);
    }

    // -------------------------------------------------------------------------
    // Repair / equip interaction
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getTarget() instanceof Mob mob)) return;
        if (!mob.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)) return;
        // Besides guarding the side, this gives the ServerLevel used for the recipe lookup and the
        // particles.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // Any player can repair or equip the mob, not only its engineer.
        Player player = event.getEntity();
        ItemStack held = player.m_21120_(event.getHand());
        // An empty hand triggers neither path.
        if (held.m_41619_()) return;

        // ── Repair path: held item matches the recipe's repair_item ──────────
        String recipeIdStr = mob.getPersistentData().m_128461_(MultiblockStructureHandler.RECIPE_KEY);
        // When no recipe id is stored, the code goes straight to the equipment path.
        if (!recipeIdStr.isEmpty()) {
            ResourceLocation recipeId = ResourceLocation.m_135820_(recipeIdStr);
            // An id that cannot be parsed yields null and also falls through to the equipment
            // path.
            if (recipeId != null) {
                Optional<? extends Recipe<?>> opt =
                        serverLevel.m_7465_().m_44043_(recipeId);
                // The recipe must still be loaded and must be a MultiblockStructureRecipe;
                // otherwise the held item is tried as gear.
                if (opt.isPresent() && opt.get() instanceof MultiblockStructureRecipe recipe) {
                    Ingredient repairItem = recipe.getRepairItem();
                    if (repairItem != null && repairItem.test(held)) {
                        // At full health nothing heals and nothing is consumed.
                        if (mob.m_21223_() < mob.m_21233_()) {
                            // The heal is a share of max health with a floor. With a percent of
                            // 0.25 and a minimum of 4, a mob with max health 40 heals 10, and one
                            // with max health 10 heals 4 instead of 2.5.
                            float healAmount = (float) Math.max(
                                    mob.m_21233_() * Config.repairHealPercent,
                                    Config.repairMinHeal);
                            mob.m_5634_(healAmount);
                            // Players in creative mode keep the item.
                            if (!player.m_150110_().f_35937_) {
                                held.m_41774_(1);
                            }
                            serverLevel.m_8767_(ParticleTypes.f_123750_,
                                    mob.m_20185_(),
                                    mob.m_20186_() + mob.m_20206_() * 0.5,
                                    mob.m_20189_(), 4, 0.4, 0.3, 0.4, 0.02);
                            serverLevel.m_8767_(ParticleTypes.f_123748_,
                                    mob.m_20185_(),
                                    mob.m_20186_() + mob.m_20206_() * 0.8,
                                    mob.m_20189_(), 6, 0.5, 0.3, 0.5, 0.05);
                            // Done with this hand: the other hand and the vanilla interaction
                            // don't follow.
                            event.setCanceled(true);
                            event.setCancellationResult(InteractionResult.SUCCESS);
                        }
                        // This returns even when no heal happened, so a repair item is never
                        // equipped. In that case the event stays uncancelled and the vanilla
                        // interaction goes ahead.
                        return;
                    }
                }
            }
        }

        // ── Equipment path ───────────────────────────────────────────────────
        EquipmentSlot slot = Mob.m_147233_(held);
        // Only armor slots and the two hand slots accept gear. m_147233_ gives the main hand for
        // every other item, so it takes only weapons and tools; any other held item (a block,
        // food) does nothing.
        if (slot.m_20743_() == EquipmentSlot.Type.ARMOR
                || slot == EquipmentSlot.MAINHAND
                        && (held.m_41720_() instanceof TieredItem || held.m_41720_() instanceof ProjectileWeaponItem)
                || slot == EquipmentSlot.OFFHAND) {
            // Any item already in the slot is dropped as a copy before it is overwritten, so the
            // mob's old gear is not lost.
            ItemStack existing = mob.m_6844_(slot);
            if (!existing.m_41619_()) {
                mob.m_19983_(existing.m_41777_());
            }
            // Only a single item is moved onto the mob
            ItemStack equipped = held.m_41777_();
            equipped.m_41764_(1);
            mob.m_8061_(slot, equipped);
            // As with repair, creative players keep their stack, while others lose one item.
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            // This ends the interaction the same way the repair path does.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}
