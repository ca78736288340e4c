// Stand-in for net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, item
// use; hurt/die post LivingHurtEvent, LivingDeathEvent and LivingDropsEvent, tick posts LivingTickEvent.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    /** hurtTime / hurtDuration: the hurt animation's ticks left and length */
    public int f_20916_, f_20917_;
    private float health;
    private float lastHurt;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /** Sets an attribute's base value (max health also fills health). */
    protected void base(Attribute attribute, double value) {
        m_21051_(attribute).m_22100_(value);
        if (attribute == Attributes.f_22276_) health = (float) value;
    }

    // ---- health ----
    /** getHealth / setHealth (clamped to 0..max) */
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float getMaxHealth() { return m_21233_(); }
    /** heal */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    /** isDeadOrDying */
    public boolean m_21224_() { return health <= 0; }
    @Override
    public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }
    /** getArmorValue */
    public int m_21230_() { return (int) m_21133_(Attributes.f_22284_); }
    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }
    /** getBrain */
    public Brain<?> m_6274_() { return brain; }
    /** isSleeping / stopSleeping */
    public boolean m_5803_() { return m_20089_() == Pose.SLEEPING; }
    public void m_5796_() { if (m_5803_()) m_20124_(Pose.STANDING); }
    /** isFallFlying: no elytra flight in the stand-in */
    public boolean m_21255_() { return false; }
    /** setLastHurtByMob / getLastHurtByMob */
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; }
    public LivingEntity m_21188_() { return lastHurtByMob; }

    // ---- attributes ----
    /** getAttribute: every attribute is present, at its default until changed */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public AttributeInstance getAttribute(Attribute attribute) { return m_21051_(attribute); }
    /** getAttributeValue; a sword in the main hand adds its attack damage, as its modifier does in the game */
    public double m_21133_(Attribute attribute) {
        double value = m_21051_(attribute).m_22135_();
        if (attribute == Attributes.f_22281_ && m_21205_().m_41720_() instanceof net.minecraft.world.item.SwordItem sword) value += sword.m_43299_();
        return value;
    }
    public double getAttributeValue(Attribute attribute) { return m_21133_(attribute); }

    // ---- effects ----
    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /** addEffect: a new effect runs its start hook; a stronger or longer one replaces the old */
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffect effect = inst.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, inst);
            effect.m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        if (inst.m_19564_() > old.m_19564_() || inst.m_19564_() == old.m_19564_() && inst.m_19557_() > old.m_19557_()) {
            effect.m_6386_(this, attributes, old.m_19564_());
            activeEffects.put(effect, inst);
            effect.m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        return false;
    }
    public boolean addEffect(MobEffectInstance inst) { return m_7292_(inst); }
    /** removeEffect: runs the effect's end hook */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        effect.m_6386_(this, attributes, old.m_19564_());
        return true;
    }
    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e);
        return any;
    }

    // ---- equipment and hands ----
    /** getItemBySlot / setItemSlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /** getItemInHand / setItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /** getMainHandItem / getOffhandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack getOffhandItem() { return m_21206_(); }

    // ---- using items (hold use) ----
    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }
    /** isUsingItem / getUseItem */
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    /** releaseUsingItem: the item's releaseUsing with the ticks left */
    public void m_21253_() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }
    /** stopUsingItem */
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack used = useItem;
            m_21008_(usedHand, used.m_41720_().m_5922_(used, m_9236_(), this));
            m_5810_();
        }
    }
    /** eat: applies the food's effects (by chance) and uses up one item */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) {
            for (FoodProperties.Effect e : food.effects()) {
                if (level.f_46441_.m_188501_() < e.chance()) m_7292_(e.effect().get());
            }
        }
        if (!(this instanceof Player p && p.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    // ---- knockback, damage, death ----
    /** knockback(strength, x, z): pushes away from the given direction */
    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        double len = Math.sqrt(dx * dx + dz * dz);
        if (strength <= 0 || len < 1.0E-5) return;
        f_19864_ = hurtMarked = true;
        double kx = dx / len * strength, kz = dz / len * strength;
        var v = m_20184_();
        m_20334_(v.f_82479_ / 2 - kx, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - kz);
    }
    public void knockback(double strength, double dx, double dz) { m_147240_(strength, dx, dz); }

    /**
     * hurt: refused while invulnerable (a stronger hit inside the invulnerable time deals only the
     * difference), then posts LivingHurtEvent, lowers health by the event's amount and dies at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        dealt = event.getAmount();
        if (dealt <= 0) return false;
        f_20916_ = f_20917_ = 10;
        m_21153_(health - dealt);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** causeFallDamage: a fall beyond 3 blocks (less jump boost) hurts by the blocks past that */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        MobEffectInstance jump = m_21124_(net.minecraft.world.effect.MobEffects.f_19603_);
        int damage = (int) Math.ceil((distance - 3.0F - (jump == null ? 0 : jump.m_19564_() + 1)) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** kill: the generic kill damage */
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    /** die: posts LivingDeathEvent (cancelling keeps it alive), then LivingDropsEvent with the drops */
    public void m_6667_(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        capturedDrops = new ArrayList<>();
        m_7472_(source);
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            for (ItemEntity item : drops) m_9236_().m_7967_(item);
        }
        if (!(this instanceof Player)) m_146870_();
    }
    /** dropCustomDeathLoot: what this entity drops (through spawnAtLocation); none by default */
    protected void m_7472_(DamageSource source) {}

    /** tick: posts LivingTickEvent (cancelling skips the tick), then ticks effects and item use */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (f_20916_ > 0) f_20916_--;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.tick(this)) m_21195_(inst.m_19544_());
        }
        updateUsingItem();
    }
}
