/*
 * Holds the recipe editor's scale and window offset for this client only. Forge builds a client
 * spec from three bounded values, and onLoad copies them into plain static fields once the client
 * config loads. The setters update both the cached field and the spec value. Changes reach disk
 * only when save runs, and save does nothing until onLoad has stored the ModConfig.
 */
package com.norvanix.life;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * 客户端配置文件 (config/life-client.toml)
 * <p>
 * 管理客户端本地 UI 偏好（配方编辑器缩放和位置），与服务端逻辑无关。
 * 不需要与服务端同步，每个客户端可独立配置。
 */
@Mod.EventBusSubscriber(modid = LifeMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientConfig {

    /**
     * Static initializers run top to bottom, so all three values are defined on BUILDER before
     * SPEC is built from it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // === 配方编辑器界面配置 ===

    /** 配方编辑器界面缩放倍率（0.5 ~ 2.0），Ctrl+滚轮实时调整 */
    public static final ForgeConfigSpec.DoubleValue EDITOR_SCALE = BUILDER
            .comment("配方编辑器界面缩放倍率（Ctrl + 滚轮自由缩放，0.5 ~ 2.0）")
            .defineInRange("editorScale", 1.0, 0.5, 2.0);

    /** 配方编辑器窗口 X 偏移（拖动窗口顶栏调整，相对屏幕居中位置） */
    public static final ForgeConfigSpec.IntValue EDITOR_OFFSET_X = BUILDER
            .comment("配方编辑器窗口 X 偏移（拖动窗口顶栏调整，相对屏幕居中位置）")
            .defineInRange("editorOffsetX", 0, -100000, 100000);

    /** 配方编辑器窗口 Y 偏移 */
    public static final ForgeConfigSpec.IntValue EDITOR_OFFSET_Y = BUILDER
            .comment("配方编辑器窗口 Y 偏移（拖动窗口顶栏调整，相对屏幕居中位置）")
            .defineInRange("editorOffsetY", 0, -100000, 100000);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    // === 客户端缓存值 ===
    /** 配方编辑器缩放倍率 */
    public static double editorScale = 1.0;
    /** 配方编辑器窗口 X 偏移 */
    public static int editorOffsetX = 0;
    /** 配方编辑器窗口 Y 偏移 */
    public static int editorOffsetY = 0;

    /** 客户端配置实例，用于编程保存 */
    private static ModConfig config;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // 仅处理客户端配置事件（避免与公共配置的加载事件冲突）
        if (event.getConfig().getSpec() != SPEC) return;
        // Stored so save can write this file later; before the first load it stays null.
        config = event.getConfig();
        // The cached fields keep their initializers, 1.0 and 0, until this runs.
        editorScale = EDITOR_SCALE.get();
        editorOffsetX = EDITOR_OFFSET_X.get();
        editorOffsetY = EDITOR_OFFSET_Y.get();
    }

    /** 设置缩放并写入配置值 */
    public static void setScale(double scale) {
        // No range check happens here, so callers keep scale between 0.5 and 2.0; the cached field
        // takes the argument unchanged.
        editorScale = scale;
        EDITOR_SCALE.set(scale);
    }

    /** 设置偏移并写入配置值 */
    public static void setOffset(int x, int y) {
        editorOffsetX = x;
        editorOffsetY = y;
        // Only the in-memory spec values change; the file is written by save.
        EDITOR_OFFSET_X.set(x);
        EDITOR_OFFSET_Y.set(y);
    }

    /** 手动保存配置到磁盘 */
    public static void save() {
        // Before onLoad has run there is no config, and the call is skipped without error.
        if (config != null) config.save();
    }
}
