/*
 * Gives the Warden's Sword its server-side behaviour through Forge event handlers. Per-player
 * state lives in static maps keyed by player UUID: Summon Tide zones, slash trails and the aquatic
 * mobs each player has hit. doSummonTide and doTidalSlash add entries, and onLivingTick counts
 * them down, applies their damage and draws their particles. Each tick also checks the hotbar to
 * give Conduit Power and add or remove a swim-speed modifier. Tidal Charge starts from a sneak
 * attack on an entity or from a client packet sent on a sneak left-click into air, and both routes
 * go through tryCharge's shared checks.
 */
package com.norvanix.life.event;

import com.norvanix.life.ModTags;
import com.norvanix.life.init.LifeDamageTypes;
import com.norvanix.life.item.sword.WardenSwordItem;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.WardenSwordPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Warden's Sword – gameplay events.
 *
 * ────────────────────────────────────────────────────────────────────
 * • Aquatic immune – aquatic mobs will not target a player with the sword in the hotbar unless attacked first
 * • Conduit Power + Swim Boost – sword in hotbar while in water
 * • Tidal Charge – sneak + attack in water / rain dashes forward and damages entities along the path
 * • Tidal Slash – cone slash with lingering particle trail
 * • Summon Tide – area that pushes mobs upward and damages them over time
 */
@Mod.EventBusSubscriber(modid = "life")
public class WardenSwordEvents {

    // ── Tide State (Summon Tide ability) ─────────────────────────────────────

    private static final Map<UUID, TideState> tideStates = new HashMap<>();

    /**
     * Remaining ticks and centre of one player's Summon Tide zone. The centre is taken when the
     * tide is cast, so the zone stays put while the player moves.
     */
    private static class TideState {
        int ticksLeft;
        Vec3 center;

        TideState(int ticks, Vec3 center) {
            this.ticksLeft = ticks;
            this.center = center;
        }
    }

    // ── Slash Trail State ───────────────────────────────────────────────────

    private static final Map<UUID, List<SlashTrail>> slashTrails = new HashMap<>();

    /**
     * Copy of one slash's geometry, so its trail keeps drawing where the slash happened after the
     * player turns. ticksLeft starts at 12 and sets how strongly the trail fades.
     */
    private static class SlashTrail {
        int ticksLeft;
        Vec3 eye;
        Vec3 look;
        Vec3 right;
        int range;

        SlashTrail(int ticks, Vec3 eye, Vec3 look, Vec3 right, int range) {
            this.ticksLeft = ticks;
            this.eye = eye;
            this.look = look;
            this.right = right;
            this.range = range;
        }
    }

    // ── Anti-aggro ───────────────────────────────────────────────────────────

    /**
     * Aquatic mobs attacked by the player – they should be aggressive towards the player.
     */
    private static final Map<UUID, Set<UUID>> attackedAquatic = new HashMap<>();

    // ── Swim Boost UUID ─────────────────────────────────────────────────────

    private static final UUID SWIM_SPEED_UUID =
            UUID.fromString("e1f2a3b4-c5d6-7890-abcd-ef0123456789");

    // ── Helpers ──────────────────────────────────────────────────────────────

    public static boolean hasWardenSword(Player player) {
        // Only main-inventory slots 0 to 8 are checked, so a sword held only in the offhand slot
        // does not count here.
        for (int i = 0; i < 9; i++) {
            if (player.getInventory().items.get(i).getItem() instanceof WardenSwordItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * The main hand is checked before the offhand. Callers test the EMPTY result with isEmpty().
     */
    public static ItemStack getWardenSwordHeld(Player player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof WardenSwordItem) return main;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof WardenSwordItem) return off;
        return ItemStack.EMPTY;
    }

    /**
     * Returns false in the Nether or End before any weather, water or biome check. Elsewhere, rain
     * with open sky, being in water, or a deep-ocean or beach biome each gives true.
     */
    public static boolean isOceanResonance(Player player) {
        Level level = player.level();
        if (level.dimension() == Level.NETHER || level.dimension() == Level.END) {
            return false;
        }
        // Outdoor rain
        if (level.isRaining() && level.canSeeSky(player.blockPosition())) {
            return true;
        }
        // Swimming directly
        if (player.isInWater()) {
            return true;
        }
        // Deep ocean or beach biome
        Holder<Biome> holder = level.getBiome(player.blockPosition());
        return holder.is(BiomeTags.IS_DEEP_OCEAN) || holder.is(BiomeTags.IS_BEACH);
    }

    private static boolean isAquatic(LivingEntity entity) {
        // Whether a mob counts as aquatic comes only from the mod's entity-type tag.
        return entity.getType().is(ModTags.Entities.AQUATIC);
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // All logic below runs on the server, so client ticks leave the state maps untouched.
        if (entity.level().isClientSide) return;

        if (entity instanceof Player player) {
            // Summon Tide state
            TideState tide = tideStates.get(player.getUUID());
            if (tide != null) {
                // The count drops before it is tested, so a duration of 3 gives active ticks at 2
                // and 1, and the entry is removed at 0.
                tide.ticksLeft--;
                if (tide.ticksLeft <= 0) {
                    tideStates.remove(player.getUUID());
                } else {
                    // Apply damage to nearby non-player mobs
                    if (player.tickCount % 20 == 0) {
                        applyTideDamage(player, tide);
                    }
                    // Particles
                    if (player.tickCount % 4 == 0 && player.level() instanceof ServerLevel sl) {
                        spawnTideParticles(sl, tide.center);
                    }
                }
            }

            // Slash Trail state
            List<SlashTrail> trails = slashTrails.get(player.getUUID());
            if (trails != null) {
                // An explicit iterator lets expired trails be removed mid-loop without a
                // ConcurrentModificationException.
                Iterator<SlashTrail> it = trails.iterator();
                while (it.hasNext()) {
                    SlashTrail t = it.next();
                    t.ticksLeft--;
                    if (t.ticksLeft <= 0) {
                        it.remove();
                        continue;
                    }
                    if (player.level() instanceof ServerLevel sl) {
                        spawnSlashTrailParticles(sl, t);
                    }
                }
                // Drops empty lists so the map does not keep keys for players with no live trails.
                if (trails.isEmpty()) slashTrails.remove(player.getUUID());
            }

            // Check if sword is in hotbar
            if (!hasWardenSword(player)) {
                removeSwimBoost(player);
                return;
            }

            // Conduit Power + Swim Boost
            if (player.isInWater()) {
                // A 60-tick effect renewed every tick in water runs out about 3 seconds after the
                // player leaves the water. It is neither ambient nor shown as particles, but its
                // icon is shown.
                player.addEffect(new MobEffectInstance(
                        MobEffects.CONDUIT_POWER, 60, 0, false, false, true));
                applySwimBoost(player);
            } else {
                removeSwimBoost(player);
            }
            return;
        }

        // Non-player entity: check if they should lose aggro towards the sword wielder
        // This is handled in LivingChangeTargetEvent instead.
    }

    private static void applySwimBoost(Player player) {
        AttributeInstance attr = player.getAttribute(ForgeMod.SWIM_SPEED.get());
        if (attr == null) return;
        // The fixed UUID lets this check see an existing modifier, so it is added at most once.
        // MULTIPLY_BASE 3.0 adds base times 3, so a base of 1.0 becomes 4.0.
        if (attr.getModifier(SWIM_SPEED_UUID) == null) {
            // The modifier is permanent and stays on the attribute, so removeSwimBoost must take
            // it off when the player leaves water or loses the hotbar sword.
            attr.addPermanentModifier(new AttributeModifier(
                    SWIM_SPEED_UUID,
                    "life_warden_swim",
                    3.0,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    private static void removeSwimBoost(Player player) {
        AttributeInstance attr = player.getAttribute(ForgeMod.SWIM_SPEED.get());
        if (attr == null) return;
        // This runs on every tick spent out of water, so the check skips removal when nothing is
        // there.
        if (attr.getModifier(SWIM_SPEED_UUID) != null) {
            attr.removeModifier(SWIM_SPEED_UUID);
        }
    }

    // ── Aquatic Immune ───────────────────────────────────────────────────────

    /**
     * Prevent aquatic mobs from targeting you with the sword in the hotbar.
     * If you attack an aquatic, it may target you again.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // A mob dropping its target, shown by a null new target, is always let through.
        if (event.getNewTarget() == null) return;
        if (event.getNewTarget() instanceof Player player) {
            LivingEntity mob = event.getEntity();
            if (!isAquatic(mob)) return;
            if (!hasWardenSword(player)) return;
            // If the aquatic was attacked by this player, allow it to target
            Set<UUID> attacked = attackedAquatic.get(player.getUUID());
            // The exemption is per player and per mob UUID, so hitting one aquatic mob does not
            // free others to attack.
            if (attacked != null && attacked.contains(mob.getUUID())) return;
            // Otherwise cancel the target change (they lose aggro)
            event.setCanceled(true);
        }
    }

    /**
     * Record when a player attacks an aquatic mob so they can be aggressive,
     * then try a Tidal Charge (which cancels the attack when it fires).
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // On the server, the hit is recorded whether or not the attacker has the sword.
        if (event.getEntity().level().isClientSide) return;
        if (event.getTarget() instanceof LivingEntity target && isAquatic(target)) {
            Set<UUID> set = attackedAquatic.computeIfAbsent(
                    event.getEntity().getUUID(), k -> new HashSet<>());
            // Recorded before setTarget below, so that forced target change passes the exemption
            // check in onLivingChangeTarget.
            set.add(target.getUUID());
            // If it's a Mob, set the aggro target directly
            if (target instanceof Mob mob) {
                mob.setTarget(event.getEntity());
            }
        }
        // Runs for every attack. When a charge fires, the event is cancelled and the normal hit
        // does not happen.
        tryCharge(event.getEntity(), () -> event.setCanceled(true));
    }

    // ── Tidal Charge ─────────────────────────────────────────────────────────

    /**
     * Tidal Charge – Sneak + left-click on air in water / rain with the sword held.
     * The client asks the server to perform the charge.
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();
        // Same checks as tryCharge, so a packet is only sent when the server is likely to accept
        // it. The server runs the checks again when it gets the request.
        if (!player.isShiftKeyDown()) return;
        if (!isWaterOrRain(player)) return;
        ItemStack sword = getWardenSwordHeld(player);
        if (sword.isEmpty()) return;

        // Only the client side sends the request; the charge itself happens on the server through
        // handleTidalChargeRequest.
        if (player.level().isClientSide) {
            ModNetworking.sendToServer(new WardenSwordPacket());
        }
    }

    public static void handleTidalChargeRequest(Player player) {
        // No event exists for a packet request, so the cancel action does nothing.
        tryCharge(player, () -> {});
    }

    private static void tryCharge(Player player, Runnable cancel) {
        if (!player.isShiftKeyDown()) return;
        if (!isWaterOrRain(player)) return;
        ItemStack sword = getWardenSwordHeld(player);
        if (sword.isEmpty()) return;

        // The event is cancelled before the dash so the blocked attack cannot apply on top of the
        // charge damage.
        cancel.run();
        doTidalCharge(player, sword);
    }

    /**
     * A looser test than isOceanResonance, with no dimension or biome check, used to decide
     * whether a Tidal Charge may fire.
     */
    public static boolean isWaterOrRain(Player player) {
        return player.isInWater() || (player.level().isRaining()
                && player.level().canSeeSky(player.blockPosition()));
    }

    /**
     * Tidal Slash – perform a sweeping slash in a cone that damages and slows targets
     * and leaves a lingering particle trail.
     */
    public static void doTidalSlash(Player player) {
        Level level = player.level();
        Vec3 look = player.getLookAngle();
        Vec3 eye = player.getEyePosition();

        int range = WardenSwordItem.TIDAL_SLASH_RANGE;
        // Horizontal vector at right angles to the look direction, used to spread particles across
        // the arc. A look of (1,0,0) gives (0,0,1). Looking straight up or down gives a zero
        // vector, so the arc shrinks to a line.
        Vec3 right = new Vec3(-look.z, 0, look.x).normalize();

        // Hit all entities in a cone
        AABB cone = player.getBoundingBox()
                .expandTowards(look.scale(range))
                .inflate(4, 3, 4);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, cone, e -> e != player && e.isAlive())) {
            // The angle is measured from the eye to the target's feet, not to its centre.
            Vec3 toTarget = target.position().subtract(eye).normalize();
            if (look.dot(toTarget) > 0.55) { // ~57 degree half-angle cone
                target.hurt(player.damageSources().generic(), WardenSwordItem.TIDAL_SLASH_DMG);
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                // knockback pushes opposite to its direction arguments, so the negated look sends
                // targets away from the player.
                target.knockback(0.8D, -look.x, -look.z);
            }
        }

        if (level instanceof ServerLevel sl) {
            // Spawn impact burst at the area of effect
            spawnSlashImpactBurst(sl, eye, look, right, range);
            // Register a trail for subsequent ticks
            slashTrails.computeIfAbsent(player.getUUID(), k -> new ArrayList<>())
                    .add(new SlashTrail(12, eye, look, right, range));
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.9F, 1.3F);
    }

    /**
     * Five arcs at distances 1.5, 2.2, 2.9, 3.6 and 4.3. Each arc's half-width is 2 + dist × 0.35,
     * and the point count grows from 16 to 28. Random soul particles follow, then one dense burst
     * at full range.
     */
    private static void spawnSlashImpactBurst(ServerLevel sl, Vec3 eye, Vec3 look, Vec3 right, int range) {
        for (int layer = 0; layer < 5; layer++) {
            double dist = 1.5 + layer * 0.7;
            double arcW = 2.0 + dist * 0.35;
            int pts = 16 + layer * 3;
            for (int i = 0; i < pts; i++) {
                // Maps point index i to a value from -1 to 1 across the arc. With 16 points, i=0
                // gives -1 and i=15 gives 1.
                double t = ((double) i / (pts - 1) - 0.5) * 2.0;
                Vec3 p = eye.add(look.scale(dist)).add(right.scale(t * arcW));
                sl.sendParticles(ParticleTypes.SONIC_BOOM,
                        p.x, p.y + sl.random.nextDouble() * 0.6, p.z,
                        2, 0.06, 0.1, 0.06, 0.4);
            }
        }
        for (int i = 0; i < 20; i++) {
            double dist = 1.5 + sl.random.nextDouble() * 5.0;
            double spread = (sl.random.nextDouble() - 0.5) * 7.0;
            Vec3 p = eye.add(look.scale(dist)).add(right.scale(spread));
            sl.sendParticles(ParticleTypes.SCULK_SOUL,
                    p.x, p.y + 0.5 + sl.random.nextDouble() * 1.8, p.z,
                    1, 0.4, 0.5, 0.4, 0.15);
        }
        Vec3 imp = eye.add(look.scale(range));
        sl.sendParticles(ParticleTypes.SONIC_BOOM,
                imp.x, imp.y + 0.3, imp.z,
                50, 2.0, 0.5, 2.0, 0.3);
        sl.sendParticles(ParticleTypes.SCULK_SOUL,
                imp.x, imp.y + 1.0, imp.z,
                30, 1.5, 0.3, 1.5, 0.2);
    }

    private static void spawnSlashTrailParticles(ServerLevel sl, SlashTrail t) {
        // Draw ticks run from ticksLeft 11 down to 1. At 11, intensity is about 0.917, giving 4
        // layers and 11 points on layer 0. At 1, the minimums apply: 2 layers and 4 points.
        float intensity = (float) t.ticksLeft / 12.0F;
        int layers = Math.max(2, (int) (5.0F * intensity));
        for (int layer = 0; layer < layers; layer++) {
            double dist = 1.0 + layer * 1.0;
            double arcW = 1.2 + dist * 0.3 + intensity * 0.8;
            // The minimum of 4 points keeps pts - 1 above zero in the span division below.
            int pts = Math.max(4, (int) ((12 + layer * 2) * intensity));
            for (int i = 0; i < pts; i++) {
                double span = ((double) i / (pts - 1) - 0.5) * 2.0;
                Vec3 p = t.eye.add(t.look.scale(dist)).add(t.right.scale(span * arcW));
                double speed = 0.08 + intensity * 0.25;
                sl.sendParticles(ParticleTypes.SONIC_BOOM,
                        p.x, p.y + sl.random.nextDouble() * (0.8 * intensity), p.z,
                        1, 0.05, 0.1, 0.05, speed);
            }
        }
        // Soul particles stop below an intensity of 0.2, which means from ticksLeft 2 down. At
        // ticksLeft 11, int(6 × 0.917) gives 5 souls.
        if (intensity > 0.2F) {
            for (int i = 0; i < (int) (6.0F * intensity); i++) {
                double dist = 1.5 + sl.random.nextDouble() * 5.0;
                double spread = (sl.random.nextDouble() - 0.5) * 6.0 * intensity;
                Vec3 p = t.eye.add(t.look.scale(dist)).add(t.right.scale(spread));
                sl.sendParticles(ParticleTypes.SCULK_SOUL,
                        p.x, p.y + 0.3, p.z,
                        1, 0.2, 0.2, 0.2, 0.03);
            }
        }
    }

    /**
     * Summon Tide – creates a zone around the player's position that pushes mobs upward
     * and causes damage over time.
     */
    public static void doSummonTide(Player player) {
        Level level = player.level();
        Vec3 center = player.position();

        // put replaces any tide the player already has, so casting again restarts the duration at
        // the new position.
        tideStates.put(player.getUUID(), new TideState(WardenSwordItem.SUMMON_TIDE_DURATION, center));

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    private static void applyTideDamage(Player player, TideState state) {
        Level level = player.level();
        // Square around the fixed centre, one radius out on each side horizontally, from 0.5 below
        // to 4 above the centre.
        AABB box = new AABB(
                state.center.x - WardenSwordItem.SUMMON_TIDE_RADIUS, state.center.y - 0.5, state.center.z - WardenSwordItem.SUMMON_TIDE_RADIUS,
                state.center.x + WardenSwordItem.SUMMON_TIDE_RADIUS, state.center.y + 4,  state.center.z + WardenSwordItem.SUMMON_TIDE_RADIUS);
        // Every player is left out, including the caster, so only non-player mobs are lifted and
        // damaged.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                ee -> ee.isAlive() && !(ee instanceof Player) && ee != player)) {
            // Push upward
            e.setDeltaMovement(e.getDeltaMovement().x, 1.2, e.getDeltaMovement().z);
            e.hurtMarked = true;
            // Damage
            e.hurt(player.damageSources().drown(), WardenSwordItem.SUMMON_TIDE_DPS);
        }
    }

    private static void spawnTideParticles(ServerLevel sl, Vec3 center) {
        for (int i = 0; i < 8; i++) {
            double angle = sl.random.nextDouble() * Math.PI * 2;
            // The radius is picked uniformly rather than by area, so particles cluster toward the
            // centre.
            double r = sl.random.nextDouble() * WardenSwordItem.SUMMON_TIDE_RADIUS;
            double x = center.x + Math.cos(angle) * r;
            double z = center.z + Math.sin(angle) * r;
            // Bubbles rise up to 4 blocks, matching the top of the damage box in applyTideDamage.
            sl.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP,
                    x, center.y + sl.random.nextDouble() * 4, z,
                    1, 0.1, 0.0, 0.1, 0.05);
        }
        for (int i = 0; i < 4; i++) {
            double angle = sl.random.nextDouble() * Math.PI * 2;
            double r = sl.random.nextDouble() * WardenSwordItem.SUMMON_TIDE_RADIUS * 0.7;
            double x = center.x + Math.cos(angle) * r;
            double z = center.z + Math.sin(angle) * r;
            sl.sendParticles(ParticleTypes.SCULK_SOUL,
                    x, center.y + 0.5, z,
                    1, 0.5, 0.5, 0.5, 0.0);
        }
    }

    private static void doTidalCharge(Player player, ItemStack sword) {
        Level level = player.level();
        Vec3 startPos = player.position();
        Vec3 look = player.getLookAngle();

        // Dash – launch the player forward
        Vec3 velocity = look.scale(3.8D);
        // Sets the player's velocity to 3.8 times the look vector plus 0.35 upward. hurtMarked
        // sends it to the client, and resetting fallDistance clears fall damage built up before
        // the dash.
        player.setDeltaMovement(velocity.x, velocity.y + 0.35D, velocity.z);
        player.hurtMarked = true;
        player.fallDistance = 0;

        // Damage entities along the path
        AABB pathBox = player.getBoundingBox().expandTowards(look.scale(WardenSwordItem.TIDAL_CHARGE_DIST)).inflate(2.0D, 1.5D, 2.0D);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, pathBox, ee -> ee != player && ee.isAlive())) {
            // The bonus is 15% of attack damage, so 10 attack adds 1.5 to TIDAL_CHARGE_DMG.
            float atkBonus = (float) (player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.15D);
            LifeDamageTypes.hurtFlowingLight(e, LifeDamageTypes.flowingLight(level, player), WardenSwordItem.TIDAL_CHARGE_DMG + atkBonus);
        }

        // Speed buff
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 1));

        // Particles
        if (level instanceof ServerLevel sl) {
            Vec3 endPos = startPos.add(look.scale(WardenSwordItem.TIDAL_CHARGE_DIST));
            for (int i = 0; i < 20; i++) {
                // i/19 runs from 0 to 1 inclusive, so the 20 spark points include both the start
                // and the end of the path.
                double t = i / 19.0D;
                Vec3 p = startPos.lerp(endPos, t);
                sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y + player.getBbHeight() * 0.5D, p.z, 2, 0.2D, 0.3D, 0.2D, 0.05D);
            }
        }

        level.playSound(null, startPos.x, startPos.y, startPos.z, SoundEvents.TRIDENT_RIPTIDE_3, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.5F);
    }

}
