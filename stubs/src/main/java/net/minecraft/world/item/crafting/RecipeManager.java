// Stand-in for net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by type and id.
// load(ResourceManager) reads data/<ns>/recipes/**.json through the serializer named by "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    static {
        RecipeSerializer.SHAPED_RECIPE.getClass(); // the vanilla serializers register when that interface loads
    }

    /** Reads every recipe file; files that fail to parse are logged and skipped. */
    public void load(ResourceManager resources) {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Resource> e : resources.m_214159_("recipes", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("recipes/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().m_215508_()) {
                recipes.add(m_44045_(id, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception ex) {
                LOGGER.error("Parsing error loading recipe {}", id, ex);
            }
        }
        m_44024_(recipes);
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    /** fromJson: the recipe read by the serializer named in "type" */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(ResourceLocation.m_135820_(type));
        if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

    /** getRecipes: every recipe */
    public Collection<Recipe<?>> m_44051_() { return List.copyOf(byName.values()); }

    /** replaceRecipes: the manager now holds exactly these */
    public void m_44024_(Iterable<Recipe<?>> recipes) {
        byName.clear();
        for (Recipe<?> r : recipes) byName.put(r.m_6423_(), r);
    }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    /** getRecipeFor: the first recipe of the type matching the container */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }
}
