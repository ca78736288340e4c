package com.norvanix.life;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * 公共配置文件 (config/life-common.toml)
 * <p>
 * 管理影响游戏逻辑的功能开关，如 Boss 判定阈值、死亡保留物品规则等。
 */
@Mod.EventBusSubscriber(modid = LifeMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * 召唤生物被视为 Boss 的最低最大生命值。
     * 默认：100 HP。
     */
    public static final ForgeConfigSpec.DoubleValue BOSS_HEALTH_THRESHOLD = BUILDER
            .comment("召唤生物被视为 Boss 的最低最大生命值。")
            .defineInRange("bossHealthThreshold", 100.0, 0.0, 10000.0);

    /**
     * 每次使用修复物品恢复的最大生命值百分比（0.0 ~ 1.0）。
     * 默认：0.125（12.5%）。
     */
    public static final ForgeConfigSpec.DoubleValue REPAIR_HEAL_PERCENT = BUILDER
            .comment("每次使用修复物品恢复的最大生命值百分比（0.0 ~ 1.0）。")
            .defineInRange("repairHealPercent", 0.125, 0.0, 1.0);

    /**
     * 每次使用修复物品的最低治疗量（半心为单位）。
     * 默认：2.0（1颗心）。
     */
    public static final ForgeConfigSpec.DoubleValue REPAIR_MIN_HEAL = BUILDER
            .comment("每次使用修复物品的最低治疗量（半心为单位）。")
            .defineInRange("repairMinHeal", 2.0, 0.0, 100.0);

    /**
     * 是否启用亡灵生物在阳光下额外燃烧伤害。
     * 设为 false 可关闭此机制。
     * 默认：true（启用）。
     */
    public static final ForgeConfigSpec.BooleanValue UNDEAD_SUN_DAMAGE = BUILDER
            .comment("是否启用亡灵生物在阳光下额外燃烧伤害（仅在已着火时触发）。")
            .define("undeadSunDamage", true);

    /**
     * 是否允许在下界放置青苹果汁。
     * 默认 false（模仿原版水行为）。
     */
    public static final ForgeConfigSpec.BooleanValue APPLE_JUICE_NETHER_PLACEABLE = BUILDER
            .comment("是否允许在下界放置青苹果汁。默认不允许（模仿原版水行为）。")
            .define("appleJuiceNetherPlaceable", false);

    // === 玩家死亡保留物品配置 ===

    /**
     * 死亡时是否保留饰品栏（Curios）中的所有物品。
     * 默认：true（启用）。
     */
    public static final ForgeConfigSpec.BooleanValue KEEP_CURIOS_ON_DEATH = BUILDER
            .comment("死亡时是否保留饰品栏（Curios）中的所有物品。默认：是")
            .define("keepCuriosOnDeath", true);

    /**
     * 死亡时是否保留盔甲栏中的所有物品。
     * 默认：true（启用）。
     */
    public static final ForgeConfigSpec.BooleanValue KEEP_ARMOR_ON_DEATH = BUILDER
            .comment("死亡时是否保留盔甲栏中的所有物品。默认：是")
            .define("keepArmorOnDeath", true);

    /**
     * 死亡时是否保留快捷栏（0~8格）中的所有物品。
     * 默认：true（启用）。
     */
    public static final ForgeConfigSpec.BooleanValue KEEP_HOTBAR_ON_DEATH = BUILDER
            .comment("死亡时是否保留快捷栏（0~8格）中的所有物品。默认：是")
            .define("keepHotbarOnDeath", true);

    /**
     * 死亡时保留的经验值百分比（0.30 ~ 0.90）。
     * 默认：0.65（65%）。
     */
    public static final ForgeConfigSpec.DoubleValue EXPERIENCE_KEEP_PERCENT = BUILDER
            .comment("死亡时保留的经验值百分比（0.30 ~ 0.90）。默认：0.65（65%）")
            .defineInRange("experienceKeepPercent", 0.65, 0.30, 0.90);

    /**
     * Build only after all define calls. Anything defined later is missing from the TOML file and
     * its get() has no backing entry.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    // === 运行时缓存值（由 onLoad 事件从 TOML 填充） ===
    /** 召唤生物 Boss 血量阈值 */
    public static double bossHealthThreshold;
    /** 修复物品恢复百分比 */
    public static double repairHealPercent;
    /** 修复物品最低治疗量 */
    public static double repairMinHeal;
    /** 亡灵生物阳光燃烧开关 */
    public static boolean undeadSunDamage;
    /** 下界青苹果汁放置开关 */
    public static boolean appleJuiceNetherPlaceable;
    /** 死亡保留饰品栏开关 */
    public static boolean keepCuriosOnDeath;
    /** 死亡保留盔甲栏开关 */
    public static boolean keepArmorOnDeath;
    /** 死亡保留快捷栏开关 */
    public static boolean keepHotbarOnDeath;
    /** 死亡保留经验值百分比 */
    public static double experienceKeepPercent;

    /**
     * 配置加载/重载时将 TOML 文件中的值同步到缓存。
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Only this spec's events: on a client the client config loads first, while reading the
        // common values would still throw.
        if (event.getConfig().getSpec() != SPEC) return;
        // Until the first call the cached fields hold Java zero values (0.0 and false), not the
        // spec defaults.
        bossHealthThreshold = BOSS_HEALTH_THRESHOLD.get();
        // At the default 0.125, an entity with 20 max health gets 2.5 per use. repairMinHeal
        // (default 2.0) is the configured lower bound.
        repairHealPercent = REPAIR_HEAL_PERCENT.get();
        repairMinHeal = REPAIR_MIN_HEAL.get();
        undeadSunDamage = UNDEAD_SUN_DAMAGE.get();
        appleJuiceNetherPlaceable = APPLE_JUICE_NETHER_PLACEABLE.get();
        keepCuriosOnDeath = KEEP_CURIOS_ON_DEATH.get();
        keepArmorOnDeath = KEEP_ARMOR_ON_DEATH.get();
        keepHotbarOnDeath = KEEP_HOTBAR_ON_DEATH.get();
        // At the default 0.65, a player with 100 experience points keeps 65. The spec clamps the
        // value to 0.30–0.90, so a death never keeps all or none.
        experienceKeepPercent = EXPERIENCE_KEEP_PERCENT.get();
    }
}
