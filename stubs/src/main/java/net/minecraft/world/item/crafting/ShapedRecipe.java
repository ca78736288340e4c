// Stand-in for net.minecraft.world.item.crafting.ShapedRecipe: a pattern of ingredients that may sit
// anywhere in the grid, also mirrored.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    @Override
    public boolean m_5818_(CraftingContainer c, Level level) {
        for (int dx = 0; dx <= c.m_39347_() - width; dx++) {
            for (int dy = 0; dy <= c.m_39346_() - height; dy++) {
                if (matches(c, dx, dy, false) || matches(c, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer c, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < c.m_39347_(); x++) {
            for (int y = 0; y < c.m_39346_(); y++) {
                int ix = x - dx, iy = y - dy;
                Ingredient ing = Ingredient.f_43901_;
                if (ix >= 0 && iy >= 0 && ix < width && iy < height) {
                    ing = recipeItems.get((mirrored ? width - 1 - ix : ix) + iy * width);
                }
                if (!ing.test(c.m_8020_(x + y * c.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int w, int h) { return w >= width && h >= height; }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return recipeItems; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPED_RECIPE; }

    /** itemStackFromJson: {"item": id, "count": n, "nbt": SNBT text or object} */
    public static ItemStack m_151274_(JsonObject json) {
        ItemStack stack = new ItemStack(Ingredient.itemFromJson(json), GsonHelper.m_13824_(json, "count", 1));
        JsonElement nbt = json.get("nbt");
        if (nbt != null) stack.m_41751_(CompoundTag.parse(nbt.isJsonObject() ? nbt.toString() : nbt.getAsString()));
        return stack;
    }

    static ShapedRecipe fromJson(ResourceLocation id, JsonObject json) {
        JsonArray rows = GsonHelper.m_13933_(json, "pattern");
        JsonObject keys = GsonHelper.m_13930_(json, "key");
        int height = rows.size();
        int width = height == 0 ? 0 : rows.get(0).getAsString().length();
        // Unlike vanilla, which trims blank leading and trailing rows and columns before sizing,
        // this stub keeps them, so [" #", " #"] stays 2 wide with an empty left column.
        if (height == 0 || height > 3 || width == 0 || width > 3) throw new JsonSyntaxException("Invalid pattern size");
        NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
        for (int y = 0; y < height; y++) {
            String row = rows.get(y).getAsString();
            if (row.length() != width) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
            for (int x = 0; x < width; x++) {
                String symbol = row.substring(x, x + 1);
                if (symbol.equals(" ")) continue;
                // Key symbols that the pattern never uses are ignored here, while vanilla rejects
                // them with a JsonSyntaxException.
                JsonElement key = keys.get(symbol);
                if (key == null) throw new JsonSyntaxException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                items.set(x + y * width, Ingredient.m_43917_(key));
            }
        }
        return new ShapedRecipe(id, width, height, items, m_151274_(GsonHelper.m_13930_(json, "result")));
    }
}
