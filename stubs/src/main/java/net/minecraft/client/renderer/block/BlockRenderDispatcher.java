// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: block models by state.
package net.minecraft.client.renderer.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Models are read straight from JSON on the classpath and kept per state; the game's dispatcher
 * takes them from baked models that its model manager loads.
 */
public class BlockRenderDispatcher {
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    /**
     * getBlockModel(state): the model of the state's variant in assets/<ns>/blockstates/<id>.json,
     * turned by the variant's y. Plain reader: "variants" only (the first of a list); the model's
     * cube elements (or its parent's, where the parent is on the classpath) become one quad per
     * face, all unculled; uv, element rotation and cullface are not read. No file, no quads.
     */
    public BakedModel m_110910_(BlockState state) {
        return models.computeIfAbsent(state, BlockRenderDispatcher::load);
    }

    private static BakedModel load(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        JsonObject blockstate = read(id.m_135827_(), "blockstates/" + id.m_135815_());
        if (blockstate == null) return BakedModel.EMPTY;
        Map<String, String> values = new HashMap<>();
        state.m_61148_().forEach((p, v) -> values.put(p.toString(), v.toString().toLowerCase(Locale.ROOT)));
        for (Map.Entry<String, JsonElement> variant : GsonHelper.m_13930_(blockstate, "variants").entrySet()) {
            boolean matches = true;
            for (String pair : variant.getKey().split(",")) {
                String[] kv = pair.split("=");
                matches &= pair.isEmpty() || kv[1].equals(values.get(kv[0]));
            }
            if (!matches) continue;
            JsonElement v = variant.getValue();
            JsonObject chosen = v.isJsonArray() ? v.getAsJsonArray().get(0).getAsJsonObject() : v.getAsJsonObject();
            List<BakedQuad> quads = quads(new ResourceLocation(GsonHelper.m_13906_(chosen, "model")), GsonHelper.m_13824_(chosen, "y", 0));
            return (s, side, rand, data, type) -> side == null ? quads : List.of();
        }
        return BakedModel.EMPTY;
    }

    private static List<BakedQuad> quads(ResourceLocation model, int y) {
        JsonObject json = read(model.m_135827_(), "models/" + model.m_135815_());
        if (json == null) return List.of();
        if (!json.has("elements")) {
            return json.has("parent") ? quads(new ResourceLocation(GsonHelper.m_13906_(json, "parent")), y) : List.of();
        }
        List<BakedQuad> quads = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("elements")) {
            JsonObject element = e.getAsJsonObject();
            float[] from = new float[3];
            float[] to = new float[3];
            for (int a = 0; a < 3; a++) {
                from[a] = element.getAsJsonArray("from").get(a).getAsFloat() / 16;
                to[a] = element.getAsJsonArray("to").get(a).getAsFloat() / 16;
            }
            for (String face : GsonHelper.m_13930_(element, "faces").keySet()) {
                quads.add(face(from, to, Direction.valueOf(face.toUpperCase(Locale.ROOT)), y));
            }
        }
        return List.copyOf(quads);
    }

    /** The face of the box on side d: its four corners, turned y degrees clockwise (seen from above) about the block's centre. */
    private static BakedQuad face(float[] from, float[] to, Direction d, int y) {
        int[] step = {d.m_122429_(), d.m_122430_(), d.m_122431_()};
        // Only the three position ints of each 8-int vertex are set; colour, uv, light and normal
        // stay zero, unlike the game's baked quads.
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            int[] corner = {i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0};
            float[] p = new float[3];
            for (int a = 0, k = 0; a < 3; a++) {
                p[a] = (step[a] != 0 ? step[a] > 0 : corner[k++] == 1) ? to[a] : from[a];
            }
            for (int turn = 0; turn < y; turn += 90) {
                float x = p[0];
                p[0] = 1 - p[2];
                p[2] = x;
            }
            for (int a = 0; a < 3; a++) vertices[i * 8 + a] = Float.floatToIntBits(p[a]);
        }
        return new BakedQuad(vertices);
    }

    /** assets/<ns>/<path>.json from the classpath (the mod's resources), or null. */
    private static JsonObject read(String namespace, String path) {
        URL url = BlockRenderDispatcher.class.getClassLoader().getResource("assets/" + namespace + "/" + path + ".json");
        if (url == null) return null;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
