package com.norvanix.life.entity;

import com.norvanix.life.init.LifeDamageTypes;
import com.norvanix.life.item.ModItems;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Purpurite Blade Entity - bouncing blade attack.
 * 
 * Behavior:
 * - Spawns at the player's eye position, launches in look direction
 * - Travels in straight line, steers toward locked target (nearest enemy in line of sight)
 * - First hit: 2 flat + current vuln
 * - Vuln: +2/hit, max 20
 * - Bounce N (N=1..4): 2 + 2×N flat + attack damage × (0.10 + 0.01×N)
 * - Bounce 5-6: 7 + attack damage × 0.9 (then stops)
 * - Bounce speed: 1.05 + 0.14×N
 * - Stops when no next target is found; breaks on blocks before the first hit
 * - Vuln resets after 100 ticks without hitting
 * - Only affects Enemy (monster) - excludes players, villagers, animals, etc.
 */
public class PurpuriteBladeEntity extends Entity {

    // Synced data
    private static final EntityDataAccessor<Integer> BOUNCE_COUNT =
            SynchedEntityData.m_135353_(PurpuriteBladeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so clients see the same bounce count and target. A value of -1 means no target.
     */
    private static final EntityDataAccessor<Integer> TARGET_ENTITY_ID =
            SynchedEntityData.m_135353_(PurpuriteBladeEntity.class, EntityDataSerializers.f_135028_);

    // Constants
    private static final int MAX_BOUNCES = 6;
    private static final double BASE_SPEED = 1.05;
    private static final double SPEED_INCREMENT = 0.14;
    private static final double SEARCH_RADIUS = 20.0;
    private static final double HOMING_STRENGTH = 0.15; // Steering strength (0-1)
    private static final int MAX_LIFETIME_TICKS = 300; // 15 seconds
    private static final int TRAIL_INTERVAL = 3;

    // State - plain fields
    private UUID ownerUUID;
    /**
     * Each entity is hit at most once per blade. An empty set also marks the blade as unused for
     * dropIfUnused.
     */
    private final Set<UUID> hitUUIDs = new HashSet<>();
    /**
     * Captured at spawn, so later changes to the owner's attack damage do not alter bounce damage.
     */
    private float baseAttackDamage; // Player's attack damage at spawn for scaling

    public PurpuriteBladeEntity(EntityType<? extends PurpuriteBladeEntity> type, Level level) {
        super(type, level);
    }

    public PurpuriteBladeEntity(Level level, Player owner, float baseAttackDamage) {
        this(ModEntities.PURPURITE_BLADE.get(), level);
        this.ownerUUID = owner.m_20148_();
        this.baseAttackDamage = baseAttackDamage;
        // Set initial position at eye level, slightly forward
        Vec3 look = owner.m_20154_();
        // The blade starts half a block ahead of the owner's eye, along the look direction.
        Vec3 spawnPos = owner.m_146892_().m_82549_(look.m_82490_(0.5));
        this.m_146884_(spawnPos);
        // Set initial velocity
        this.m_20256_(look.m_82490_(BASE_SPEED));
        this.setBounceCount(0);
        this.setTargetEntityId(-1);
    }

    @Override
    protected void m_8097_() {
        // Defaults match the constructor: zero bounces, and -1, which getTarget reads as no
        // target.
        this.f_19804_.m_135372_(BOUNCE_COUNT, 0);
        this.f_19804_.m_135372_(TARGET_ENTITY_ID, -1);
    }

    // Synced state accessors
    public int getBounceCount() {
        return this.f_19804_.m_135370_(BOUNCE_COUNT);
    }

    private void setBounceCount(int count) {
        this.f_19804_.m_135381_(BOUNCE_COUNT, count);
    }

    private int getTargetEntityId() {
        return this.f_19804_.m_135370_(TARGET_ENTITY_ID);
    }

    private void setTargetEntityId(int id) {
        this.f_19804_.m_135381_(TARGET_ENTITY_ID, id);
    }

    private LivingEntity getTarget() {
        int id = getTargetEntityId();
        // A negative id means no target. A missing or dead entity is also treated as none, and
        // then the blade keeps flying straight.
        if (id < 0) return null;
        Entity e = this.m_9236_().m_6815_(id);
        if (e instanceof LivingEntity le && le.m_6084_()) {
            return le;
        }
        return null;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        this.baseAttackDamage = tag.m_128457_("BaseAttackDamage");
        this.setBounceCount(tag.m_128451_("BounceCount"));
        // Entity ids are reassigned on load, so the saved id may name another entity; the loaded
        // blade flies on without a target.
        this.setTargetEntityId(-1);
        this.hitUUIDs.clear();
        // Type 10 selects compound entries, matching the per-UUID compounds written in m_7380_.
        ListTag hitList = tag.m_128437_("HitUUIDs", 10);
        for (int i = 0; i < hitList.size(); i++) {
            this.hitUUIDs.add(hitList.m_128728_(i).m_128342_("UUID"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128350_("BaseAttackDamage", this.baseAttackDamage);
        tag.m_128405_("BounceCount", this.getBounceCount());
        tag.m_128405_("TargetEntityId", this.getTargetEntityId());
        ListTag hitList = new ListTag();
        for (UUID uuid : this.hitUUIDs) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("UUID", uuid);
            hitList.add(entry);
        }
        tag.m_128365_("HitUUIDs", hitList);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Movement, hits and damage all happen on the server. Clients skip everything below.
        if (this.m_9236_().f_46443_) return; // Logic runs server-side

        // Lifetime check
        if (this.f_19797_ > MAX_LIFETIME_TICKS) {
            // Expiring without a hit returns the gem.
            dropIfUnused();
            this.m_146870_();
            return;
        }

        // Steer toward current target
        LivingEntity target = getTarget();
        if (target != null && target.m_6084_()) {
            steerToward(target);
        }

        // Move
        Vec3 nextPos = this.m_20182_().m_82549_(this.m_20184_());
        // Position moves before the collision check, and checkCollision relies on that order.
        this.m_146884_(nextPos);

        // Trail particle
        if (this.f_19797_ % TRAIL_INTERVAL == 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            // One particle every third tick, placed 0.1 above the blade.
            serverLevel.m_8767_(ParticleTypes.f_123751_,
                    this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
                    1, 0.005, 0.005, 0.005, 0.0);
        }

        // Check collision
        checkCollision();

        // Self-destruct (and drop if unused) once the position is no longer valid in the level
        if (!this.m_9236_().m_46739_(this.m_20183_())) {
            dropIfUnused();
            this.m_146870_();
        }
    }

    private void steerToward(LivingEntity target) {
        // Adding 0.15 of the target direction to the unit heading and renormalising turns the
        // blade gradually instead of snapping it onto the target.
        Vec3 toTarget = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
        Vec3 vel = this.m_20184_().m_82541_();
        // Gradual steering
        Vec3 newVel = vel.m_82549_(toTarget.m_82490_(HOMING_STRENGTH)).m_82541_();
        // Speed follows the bounce count: 1.05 at 0, 1.47 at 3, 1.89 at 6.
        double speed = BASE_SPEED + getBounceCount() * SPEED_INCREMENT;
        this.m_20256_(newVel.m_82490_(speed));
    }

    /**
     * Check for block and entity collisions.
     */
    private void checkCollision() {
        // Block collision along the segment travelled this tick
        Vec3 start = this.m_20182_().m_82546_(this.m_20184_());
        Vec3 end = this.m_20182_();
        // The trace runs from the previous position to the current one. It covers this tick's move
        // only because the position was already advanced by the current velocity.
        ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult blockHit = this.m_9236_().m_45547_(ctx);
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            // After the first hit, blocks no longer stop the blade, so bounces pass through
            // terrain.
            if (getBounceCount() == 0) {
                // Blade breaks on a block before its first bounce
                dropIfUnused();
                this.m_146870_();
                return;
            }
        }

        // Entity collision
        AABB box = this.m_20191_().m_82400_(0.5);
        // Only the first match is hit per tick. The cast holds because canHit admits only
        // LivingEntity.
        List<Entity> hits = this.m_9236_().m_6249_(this, box, e -> canHit(e));
        if (!hits.isEmpty()) {
            LivingEntity target = (LivingEntity) hits.get(0);
            onHitEntity(target);
        }
    }

    private boolean canHit(Entity e) {
        if (!(e instanceof LivingEntity) || !e.m_6084_()) return false;
        // Already-hit entities and the owner are skipped, so one blade never hits the same mob
        // twice.
        if (hitUUIDs.contains(e.m_20148_())) return false;
        if (e.m_20148_().equals(ownerUUID)) return false;
        // Only affect monsters (Enemy), excluding players, villagers, animals, etc.
        if (!(e instanceof Enemy)) return false;
        // Skip LOS check for current target
        LivingEntity currentTarget = getTarget();
        // The locked target came from findNextTarget, which already checked line of sight. It is
        // accepted even if blocks now separate them.
        if (e == currentTarget) return true;
        // For new targets, verify line of sight before hitting
        Vec3 eye = this.m_20182_();
        Vec3 targetEye = e.m_146892_();
        ClipContext ctx = new ClipContext(eye, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult result = this.m_9236_().m_45547_(ctx);
        return result.m_6662_() == HitResult.Type.MISS;
    }

    private void onHitEntity(LivingEntity target) {
        // Recorded before the next-target search, so this mob is excluded from it.
        hitUUIDs.add(target.m_20148_());
        int bounce = getBounceCount();

        // Calculate damage
        float damage = calculateDamage(bounce);

        // Vuln stacking
        CompoundTag data = target.getPersistentData();
        int vuln = data.m_128451_("PurpuriteBladeVuln");
        // A stored time of 0 means the mob was never hit, so no reset happens. A gap of more than
        // 100 ticks clears the stacks.
        long lastHit = data.m_128454_("PurpuriteBladeLastHit");
        // Check reset
        if (lastHit > 0 && this.m_9236_().m_46467_() - lastHit > 100) {
            vuln = 0;
        }
        // First hit adds vuln
        float totalDamage = damage;
        if (bounce == 0) {
            // Only the first hit adds vuln, and it uses the value from before this hit's +2. For
            // example, a stored 6 within 100 ticks gives 2 + 6 = 8 damage, and then 8 is stored.
            totalDamage += vuln;
        }
        // Increase vuln
        vuln = Math.min(vuln + 2, 20);
        // The cap of 20 is reached after ten hits inside the reset window.
        data.m_128405_("PurpuriteBladeVuln", vuln);
        data.m_128356_("PurpuriteBladeLastHit", this.m_9236_().m_46467_());

        // Apply damage
        DamageSource source = LifeDamageTypes.flowingLight(this.m_9236_());
        LifeDamageTypes.hurtFlowingLight(target, source, totalDamage);

        // VFX
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Hit particle at target
            serverLevel.m_8767_(ParticleTypes.f_123808_,
                    target.m_20185_(), target.m_20188_(), target.m_20189_(),
                    3, 0.15, 0.15, 0.15, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_123751_,
                    target.m_20185_(), target.m_20188_(), target.m_20189_(),
                    2, 0.1, 0.1, 0.1, 0.0);
            // Bounce sound
            if (bounce > 0) {
                // Only bounces play the sound, at a pitch between 1.6 and 1.9.
                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 0.6f,
                        1.6f + this.m_9236_().f_46441_.m_188501_() * 0.3f);
            }
        }

        // Advance bounce
        bounce++;
        // Hits occur at bounce 0 through 6, so one blade lands at most seven hits. The seventh hit
        // removes it without searching for another target.
        if (bounce > MAX_BOUNCES) {
            this.m_146870_();
            return;
        }
        setBounceCount(bounce);

        // Find next target
        LivingEntity next = findNextTarget(target);
        if (next == null) {
            // No more targets -> self destruct
            this.m_146870_();
            return;
        }
        // Stored as an entity id so the synced target can be looked up in the level.
        setTargetEntityId(next.m_19879_());

        // Launch toward next target
        Vec3 dir = next.m_146892_().m_82546_(this.m_20182_()).m_82541_();
        double speed = BASE_SPEED + bounce * SPEED_INCREMENT;
        this.m_20256_(dir.m_82490_(speed));

        // Trail burst at new launch point
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 3; i++) {
                // Three particles are placed at 0.3, 0.7 and 1.1 blocks along the new direction.
                Vec3 p = this.m_20182_().m_82549_(dir.m_82490_(0.3 + i * 0.4));
                serverLevel.m_8767_(ParticleTypes.f_123751_,
                        p.f_82479_, p.f_82480_ + 0.1, p.f_82481_,
                        1, 0.02, 0.02, 0.02, 0.0);
            }
        }
    }

    private float calculateDamage(int bounce) {
        // Bounce: 0 (first hit - uses vuln), 1-4 scaling, 5-6 high damage
        return switch (bounce) {
            case 0 -> 2.0f; // vuln added at runtime
            // Bounce N in 1..4 deals 2 + 2N flat plus (0.10 + 0.01N) × base attack. With attack
            // 10, bounce 2 gives 6 + 1.2 = 7.2.
            case 1 -> 4.0f + baseAttackDamage * 0.11f;
            case 2 -> 6.0f + baseAttackDamage * 0.12f;
            case 3 -> 8.0f + baseAttackDamage * 0.13f;
            case 4 -> 10.0f + baseAttackDamage * 0.14f;
            case 5 -> 7.0f + baseAttackDamage * 0.90f;
            case 6 -> 7.0f + baseAttackDamage * 0.90f;
            default -> 1.0f;
        };
    }

    private LivingEntity findNextTarget(LivingEntity currentTarget) {
        // The search area is a cube reaching 20 blocks beyond the current target's bounds, not a
        // sphere.
        AABB searchBox = currentTarget.m_20191_().m_82400_(SEARCH_RADIUS);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, searchBox,
                e -> e instanceof Enemy && e.m_6084_() && !hitUUIDs.contains(e.m_20148_())
                        && !e.m_20148_().equals(ownerUUID) && e != currentTarget
                        && hasLineOfSight(e));
        if (candidates.isEmpty()) return null;
        // Pick nearest
        Vec3 myPos = this.m_20182_();
        // Nearest is measured from the blade, not from the mob just hit.
        candidates.sort(Comparator.comparingDouble(e -> e.m_20238_(myPos)));
        return candidates.get(0);
    }

    private boolean hasLineOfSight(LivingEntity target) {
        Vec3 eye = this.m_20182_();
        Vec3 targetEye = target.m_146892_();
        ClipContext ctx = new ClipContext(eye, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult result = this.m_9236_().m_45547_(ctx);
        return result.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Drop purpurite gem if blade never hit anything.
     */
    private void dropIfUnused() {
        // Only a blade that hit nothing returns the gem, and only on the server.
        if (hitUUIDs.isEmpty() && !this.m_9236_().f_46443_) {
            this.m_19983_(new ItemStack(ModItems.PURPURITE_GEM.get()));
        }
    }
}
