// Plain tag store of the stand-in (no vanilla counterpart of this shape): reads
// data/<ns>/tags/<registry dir>/**.json ("values" with ids, "#ns:tag" references and
// {"id", "required"} objects; "replace") from a ResourceManager, packs in order, and resolves
// references on demand. The vanilla tags the mod names get their vanilla contents as a base.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    /** Tag folder under tags/ -> registry name. */
    private static final Map<String, String> DIRS = Map.of("items", "item", "blocks", "block",
            "entity_types", "entity_type", "fluids", "fluid", "damage_type", "damage_type",
            "worldgen/biome", "worldgen/biome");
    private static final Map<TagKey<?>, List<String>> BUILT_IN = new HashMap<>();
    private static final Map<TagKey<?>, List<String>> RAW = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    private TagLoader() {
    }

    /** Gives a vanilla tag its vanilla contents (entries as in a tag file). */
    static synchronized <T> TagKey<T> builtIn(TagKey<T> key, String... entries) {
        BUILT_IN.put(key, List.of(entries));
        RAW.putIfAbsent(key, new ArrayList<>(List.of(entries)));
        RESOLVED.clear();
        return key;
    }

    /** Replaces all tag contents by the built-in ones plus those of the manager's tag files. */
    public static synchronized void loadAll(ResourceManager manager) {
        RAW.clear();
        RESOLVED.clear();
        BUILT_IN.forEach((k, v) -> RAW.put(k, new ArrayList<>(v)));
        DIRS.forEach((dir, registry) -> {
            ResourceKey<? extends Registry<Object>> registryKey = Registries.key(registry);
            String prefix = "tags/" + dir + "/";
            manager.m_214160_("tags/" + dir, id -> id.m_135815_().endsWith(".json")).forEach((file, stack) -> {
                String path = file.m_135815_();
                TagKey<Object> tag = new TagKey<>(registryKey, new ResourceLocation(file.m_135827_(),
                        path.substring(prefix.length(), path.length() - ".json".length())));
                for (Resource resource : stack) {
                    try (Reader reader = resource.m_215508_()) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        List<String> entries = RAW.computeIfAbsent(tag, k -> new ArrayList<>());
                        if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                        for (JsonElement e : json.getAsJsonArray("values")) {
                            entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                        }
                    } catch (Exception e) {
                        LogUtils.getLogger().error("Couldn't read tag {} from {}", tag.location(), file, e);
                    }
                }
            });
        });
    }

    /** The ids in the tag, references resolved; empty for an unknown tag. */
    public static synchronized Set<ResourceLocation> values(TagKey<?> tag) {
        return Collections.unmodifiableSet(resolve(tag, new HashSet<>()));
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> done = RESOLVED.get(tag);
        if (done != null) return done;
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out; // a reference cycle adds nothing more
        for (String entry : RAW.getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) {
                out.addAll(resolve(new TagKey<>(tag.registry(), new ResourceLocation(entry.substring(1))), visiting));
            } else {
                out.add(new ResourceLocation(entry));
            }
        }
        visiting.remove(tag);
        RESOLVED.put(tag, out);
        return out;
    }
}
