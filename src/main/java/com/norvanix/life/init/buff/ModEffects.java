/*
 * Holds the deferred register for the mod's effects under the life namespace and one registry
 * object per effect. The entries exist only after EFFECTS has been registered on the mod event
 * bus, so get() on them, as the listeners and ModPotions do, works only after that.
 */
package com.norvanix.life.init.buff;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组效果总注册表：集中注册所有 MobEffect。
 */
public class ModEffects {
    /** MobEffect 延迟注册器。 */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "life");

    /** 焰羽效果：飞行 + 阳光下回血。 */
    public static final RegistryObject<MobEffect> FIRE_FEATHER = EFFECTS.register("fire_feather", FireFeather::new);
    /** 果冻效果：坠落反弹 + 弹射物弹开 + 减伤。 */
    public static final RegistryObject<MobEffect> JELLY = EFFECTS.register("jelly", JellyEffect::new);
    /**
     * Harvest effect: the villager-hit handler in HarvestEffect.Events acts only while the player
     * holds this entry.
     */
    public static final RegistryObject<MobEffect> HARVEST = EFFECTS.register("harvest", HarvestEffect::new);
    /** 幽灵效果。 */
    public static final RegistryObject<MobEffect> GHOST = EFFECTS.register("ghost", GhostEffect::new);
}
