// Stand-in for net.minecraft.world.damagesource.DamageSources: makes sources of the vanilla damage
// types from the level's damage type registry (level.m_269111_()).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    /** source(key, direct, causing): a type missing from the registry is made on the spot */
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        Registry<DamageType> registry = registries.m_175515_(Registries.f_268580_);
        Holder<DamageType> holder = registry.m_7745_(key.m_135782_()) != null ? registry.m_246971_(key)
                : new Holder.Reference<>(key, new DamageType(key.m_135782_().m_135815_()));
        return new DamageSource(holder, direct, causing);
    }

    private DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }

    /** inFire / onFire / lightningBolt / fall / drown / magic / wither / genericKill */
    public DamageSource m_269387_() { return source(DamageTypes.IN_FIRE); }
    /**
     * Vanilla makes these fixed sources once and reuses them, but each call here builds a new one.
     */
    public DamageSource m_269549_() { return source(DamageTypes.ON_FIRE); }
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource m_268989_() { return source(DamageTypes.FALL); }
    public DamageSource m_269063_() { return source(DamageTypes.DROWN); }
    public DamageSource drown() { return m_269063_(); }
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }
    public DamageSource m_269251_() { return source(DamageTypes.WITHER); }
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL); }
    /** generic */
    public DamageSource m_269341_() { return source(DamageTypes.GENERIC); }
    public DamageSource generic() { return m_269341_(); }
    /** mobAttack / playerAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
}
