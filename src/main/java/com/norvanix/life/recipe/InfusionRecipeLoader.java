/*
 * Loads infusion data from datapack JSON files under infusion_recipes into the shared RECIPES map,
 * keyed by Item. On the Forge reload-listener event, a SimplePreparableReloadListener is added.
 * Its m_5944_ step builds a new map from the resources, and its m_5787_ step then replaces the
 * contents of RECIPES with that map. As a result, RECIPES holds only what the latest reload
 * produced. Each file links one ingredient item to an effect id with an amplifier, duration and
 * radius, which default to 0, 200 and 3.0 when omitted.
 */
package com.norvanix.life.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 注入配方加载器 — 只读取数据包（datapack）JSON 配方文件。
 *
 * <p>数据包路径：data/&lt;namespace&gt;/infusion_recipes/&lt;name&gt;.json</p>
 *
 * <p>JSON 格式示例：</p>
 * <pre>
 * {
 *   "ingredient": "minecraft:diamond",
 *   "effect": {
 *     "id": "minecraft:absorption",
 *     "amplifier": 0,
 *     "duration": 200,
 *     "radius": 3.0
 *   }
 * }
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "life")
public class InfusionRecipeLoader {

    /**
     * The map is empty until the first reload has finished. When two files name the same item in
     * one reload, the later put overwrites the earlier one.
     */
    public static final Map<Item, InfusionData> RECIPES = new HashMap<>();

    private static final Gson GSON = new Gson();

    /**
     * Holds the effect settings parsed for one item. All fields are final and set only through the
     * constructor.
     */
    public static class InfusionData {
        public final String effectId;
        public final int amplifier;
        public final int duration;
        public final double radius;

        public InfusionData(String effectId, int amplifier, int duration, double radius) {
            this.effectId = effectId;
            this.amplifier = amplifier;
            this.duration = duration;
            this.radius = radius;
        }
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new SimplePreparableReloadListener<Map<Item, InfusionData>>() {

            @Override
            protected Map<Item, InfusionData> m_5944_(
                    ResourceManager resourceManager, ProfilerFiller profiler) {
                Map<Item, InfusionData> recipes = new HashMap<>();

                // 扫描所有 namespace 下 data/<namespace>/infusion_recipes/ 目录
                String basePath = "infusion_recipes";
                for (String namespace : resourceManager.m_7187_()) {
                    // listResources 返回该目录下所有 .json 文件: ResourceLocation -> Resource
                    Collection<ResourceLocation> files = resourceManager.m_214159_(basePath,
                            fileName -> fileName.m_135815_().endsWith(".json")).keySet();

                    for (ResourceLocation location : files) {
                        // Failures are caught per file, so one malformed file is logged and
                        // skipped while the remaining files still load.
                        try {
                            var resource = resourceManager.m_213713_(location).orElse(null);
                            if (resource == null)
                                continue;

                            try (var reader = resource.m_215508_()) {
                                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                                // "ingredient" is required: Gson's get returns null for a missing
                                // key, so getAsString throws, and the catch below logs the file.
                                String itemId = json.get("ingredient").getAsString();
                                Item item = ForgeRegistries.ITEMS.getValue(
                                        new ResourceLocation(itemId));
                                // Entries whose item is not registered (the lookup gives null or
                                // the registry's default, air) are dropped without a log line.
                                if (item == null || item == Items.f_41852_)
                                    continue;

                                JsonObject eff = json.getAsJsonObject("effect");
                                // effect.id is required in the same way, while the three numeric
                                // fields fall back to defaults. For example, {"id": X} alone gives
                                // amplifier 0, duration 200 and radius 3.0.
                                String effectId = eff.get("id").getAsString();
                                int amp = eff.has("amplifier") ? eff.get("amplifier").getAsInt() : 0;
                                int dur = eff.has("duration") ? eff.get("duration").getAsInt() : 200;
                                double rad = eff.has("radius") ? eff.get("radius").getAsDouble() : 3.0;

                                recipes.put(item, new InfusionData(effectId, amp, dur, rad));
                                LogUtils.getLogger().debug(
                                        "Loaded infusion recipe: {} -> {}", itemId, effectId);
                            }
                        } catch (Exception e) {
                            LogUtils.getLogger().error(
                                    "Failed to load infusion recipe: {}", location, e);
                        }
                    }
                }
                return recipes;
            }

            @Override
            protected void m_5787_(
                    Map<Item, InfusionData> data, ResourceManager resourceManager,
                    ProfilerFiller profiler) {
                // Clearing before putAll means items whose files were removed from the datapack do
                // not survive a reload.
                RECIPES.clear();
                RECIPES.putAll(data);
                LogUtils.getLogger().info("Loaded {} datapack infusion recipes",
                        RECIPES.size());
            }
        });
    }
}
