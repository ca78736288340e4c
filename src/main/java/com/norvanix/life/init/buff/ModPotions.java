package com.norvanix.life.init.buff;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组药水（Potion）注册表。
 * 目前仅注册一个“焰羽药水”，带有 3000 tick 的焰羽效果。
 */
public class ModPotions {
    /** Potion 延迟注册器。 */
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(ForgeRegistries.POTIONS, "life");
    /** 焰羽药水：内置一条 3000 tick 的 FIRE_FEATHER 状态。 */
    public static final RegistryObject<Potion> FIRE_FEATHER = POTIONS.register("fire_feather", () -> new Potion(new MobEffectInstance(ModEffects.FIRE_FEATHER.get(), 3000)));
}
