/*
 * Builds damage sources of the life:flowing_light type from a level's registry access, with or
 * without an attacker. hurtFlowingLight applies such a source after zeroing the target's
 * invulnerability counter, so hits that land in quick succession are not blocked by leftover
 * invulnerability frames. Each builder looks the key up again in the given level's damage-type
 * registry rather than caching a holder.
 */
package com.norvanix.life.init;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 流光生命（FLOWING_LIGHT）专用伤害类型引用与快捷造出方法。
 * 搭配 hurtFlowingLight 清零无敌帧，从而实现无敌帧期间的重复命中判定。
 */
public class LifeDamageTypes {
    /** 我们自定义的伤害类型键（life:flowing_light）。 */
    public static final ResourceKey<DamageType> FLOWING_LIGHT = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("life", "flowing_light"));

    /** 构造一个流光生命伤害源（环境伤害）。 */
    public static DamageSource flowingLight(Level level) {
        // The registry comes from the passed level, so the holder in the returned source belongs
        // to that level's registry access.
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        Holder.Reference<DamageType> holder = registry.m_246971_(FLOWING_LIGHT);
        return new DamageSource(holder);
    }

    /** 构造一个流光生命伤害源（携带攻击者）。 */
    public static DamageSource flowingLight(Level level, Entity attacker) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        Holder.Reference<DamageType> holder = registry.m_246971_(FLOWING_LIGHT);
        return new DamageSource(holder, attacker);
    }

    /**
     * 流光生命专用的无敌帧穿透命中：
     * - 先将 invulnerableTime 清零，使后续命中判定不受无敌帧影响；
     * - 再调用标准的 hurt 管线进行伤害结算。
     */
    public static boolean hurtFlowingLight(LivingEntity target, DamageSource source, float amount) {
        // The counter is zeroed before the hurt call; otherwise a target still inside frames left
        // by an earlier hit would have this hit judged against them.
        target.f_19802_ = 0;
        // The result of the standard hurt call is returned unchanged.
        return target.m_6469_(source, amount);
    }
}
