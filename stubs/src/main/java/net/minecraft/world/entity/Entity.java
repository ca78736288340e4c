// Stand-in for net.minecraft.world.entity.Entity: position, motion, rotation, flags, synced data,
// persistent data and removal (which posts EntityLeaveLevelEvent).
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, removed, shiftKeyDown, inLava;
    private Pose pose = Pose.STANDING;
    public float fallDistance;
    /** tickCount (also by its official name, kept equal) */
    public int f_19797_, tickCount;
    /** invulnerableTime */
    public int f_19802_;
    /** hurtMarked (also by its official name) */
    public boolean f_19864_, hurtMarked;
    /** noPhysics */
    public boolean f_19794_;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    private Entity vehicle;
    /** Forge's captureDrops: while set, spawnAtLocation collects here instead of adding to the level */
    protected List<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    // ---- level, identity ----
    /** level() */
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    /** Set by Level#addFreshEntity. */
    public void setLevel(Level level) { this.level = level; }
    /** getServer */
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    public EntityType<?> getType() { return m_6095_(); }
    /** getName */
    public Component m_7755_() { return m_6095_().m_20676_(); }
    public Component getName() { return m_7755_(); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    /** damageSources() */
    public DamageSources m_269291_() { return level.m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }

    // ---- position ----
    /** getX/getY/getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /** position() */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    /** blockPosition() */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public BlockPos blockPosition() { return m_20183_(); }
    /** setPos(x, y, z) */
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** setPos(Vec3) */
    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot; this.xRot = xRot;
    }
    public void moveTo(Vec3 p) { m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, yRot, xRot); }
    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 p) { return m_20182_().m_82557_(p); }

    // ---- motion, rotation ----
    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }
    /** setYRot / setXRot */
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    /** getLookAngle: the unit view vector from the rotations */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 getLookAngle() { return m_20154_(); }
    /** onGround / setOnGround */
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean b) { onGround = b; }

    // ---- size ----
    /** getDimensions(pose) */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** getBoundingBox */
    public AABB m_20191_() { return m_6972_(pose).m_20384_(x, y, z); }
    public AABB getBoundingBox() { return m_20191_(); }
    /** getBbHeight */
    public float m_20206_() { return m_6972_(pose).f_20378_; }
    public float getBbHeight() { return m_20206_(); }
    /** getEyeHeight */
    public float m_20192_() { return m_20206_() * 0.85F; }
    /** getEyeY */
    public double m_20188_() { return y + m_20192_(); }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 getEyePosition() { return m_146892_(); }

    // ---- state flags ----
    /** getPose / setPose */
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose p) { pose = p; }
    /** isShiftKeyDown / setShiftKeyDown; isSteppingCarefully follows it */
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean isShiftKeyDown() { return m_6144_(); }
    public void m_20260_(boolean b) { shiftKeyDown = b; }
    public boolean m_20162_() { return m_6144_(); }
    /** setSwimming: not kept */
    public void m_20282_(boolean b) {}
    /** isInWater: water, still or flowing, at the entity's position */
    public boolean m_20069_() {
        FluidState fluid = level.m_6425_(m_20183_());
        return fluid.m_192917_(Fluids.f_76193_) || fluid.m_192917_(Fluids.f_76192_);
    }
    public boolean isInWater() { return m_20069_(); }
    /** isInLava; the plain setter stands in for the fluid check of the game's tick */
    public boolean m_20077_() { return inLava; }
    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }
    /** isOnFire / setSecondsOnFire */
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    /** isAlive */
    public boolean m_6084_() { return !removed; }
    public boolean isAlive() { return m_6084_(); }
    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return removed; }

    // ---- actions ----
    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }
    /** causeFallDamage(distance, multiplier, source): plain entities take none */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    /** discard: takes the entity out of its level and posts EntityLeaveLevelEvent */
    public void m_146870_() {
        if (removed) return;
        removed = true;
        if (level != null) {
            level.removeEntity(this);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
        }
    }
    /** spawnAtLocation(stack): drops the stack here (into the captured drops while dying) */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        return spawnDrop(new ItemEntity(level, x, y, z, stack));
    }
    /** Adds a dropped item to the level, or to the captured drops while dying. */
    protected ItemEntity spawnDrop(ItemEntity item) {
        if (capturedDrops != null) capturedDrops.add(item);
        else level.m_7967_(item);
        return item;
    }
    /** playSound: no sound in the stand-in */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}

    /** tick: counts ticks, wears off invulnerability and fire */
    public void m_8119_() {
        tickCount = ++f_19797_;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && this instanceof LivingEntity) m_6469_(m_269291_().m_269549_(), 1.0F);
            remainingFireTicks--;
        }
        // checkInsideBlocks, as the game's move does each tick: every block the box is in reacts (entityInside)
        if (level == null || removed) return;
        for (BlockPos p : BlockPos.betweenClosed(m_20191_().m_82400_(-1.0E-7))) {
            var state = level.m_8055_(p);
            state.m_60734_().m_7892_(state, level, p, this);
        }
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), getName().getString(), id, x, y, z);
    }

    // ---- hooks subclasses override ----
    /** defineSynchedData */
    protected void m_8097_() {}
    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {}
    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {}
    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
