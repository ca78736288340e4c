/*
 * Reads a soul value for each entity type from datapack JSON files under soul_sources and
 * publishes the results in the shared SOURCES map, keyed by entity id. The listener added on the
 * reload event parses every matching file into a new map in its m_5944_ step, and its m_5787_ step
 * swaps that map into SOURCES. Only entries that name a registered entity type with a soul value
 * above zero are kept.
 */
package com.norvanix.life.recipe;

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
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 灵魂源加载器 — 只从数据包读取灵魂源配置。
 *
 * <p>数据包路径：data/&lt;namespace&gt;/soul_sources/&lt;name&gt;.json</p>
 *
 * <p>JSON 格式：</p>
 * <pre>
 * {
 *   "entity": "minecraft:zombie",
 *   "soul": 10
 * }
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "life")
public class SoulSourceLoader {

    /**
     * SOURCES stays empty until the first reload finishes. If two files name the same entity, the
     * file handled last wins.
     */
    public static final Map<ResourceLocation, Integer> SOURCES = new HashMap<>();

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new SimplePreparableReloadListener<Map<ResourceLocation, Integer>>() {

            @Override
            protected Map<ResourceLocation, Integer> m_5944_(
                    ResourceManager resourceManager, ProfilerFiller profiler) {
                Map<ResourceLocation, Integer> sources = new HashMap<>();

                // 扫描所有 namespace 下 data/<namespace>/soul_sources/ 目录
                Collection<ResourceLocation> files = resourceManager.m_214159_(
                        "soul_sources",
                        name -> name.m_135815_().endsWith(".json")).keySet();

                for (ResourceLocation location : files) {
                    // Each file is handled in its own try block. A missing "entity" key, a "soul"
                    // value that is not a number or JSON that is not an object throws, the error
                    // is logged, and the loop moves on to the next file.
                    try {
                        var resourceOpt = resourceManager.m_213713_(location);
                        if (resourceOpt.isEmpty()) {
                            continue;
                        }

                        try (var reader = resourceOpt.get().m_215508_()) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                            ResourceLocation entityId = ResourceLocation.m_135820_(
                                    json.get("entity").getAsString());
                            // A missing "soul" defaults to 0, so a file such as {"entity": X} is
                            // dropped without a log line by the check below.
                            int soul = json.has("soul") ? json.get("soul").getAsInt() : 0;

                            if (entityId == null || soul <= 0) {
                                continue;
                            }

                            // 跳过未注册的实体
                            if (!ForgeRegistries.ENTITY_TYPES.containsKey(entityId)) {
                                // Unlike the silent skip above, an id that is not in the entity
                                // registry is logged as a warning, so that typos in datapacks are
                                // visible.
                                LogUtils.getLogger().warn(
                                        "Soul source references unknown entity: {}", entityId);
                                continue;
                            }

                            sources.put(entityId, soul);
                            LogUtils.getLogger().debug(
                                    "Loaded soul source: {} -> {}", entityId, soul);
                        }
                    } catch (Exception e) {
                        LogUtils.getLogger().error(
                                "Failed to load soul source: {}", location, e);
                    }
                }
                return sources;
            }

            @Override
            protected void m_5787_(
                    Map<ResourceLocation, Integer> data, ResourceManager resourceManager,
                    ProfilerFiller profiler) {
                // Replacing the contents rather than merging means entities whose files were
                // removed drop out on the next reload.
                SOURCES.clear();
                SOURCES.putAll(data);
                LogUtils.getLogger().info("Loaded {} datapack soul sources", SOURCES.size());
            }
        });
    }
}
