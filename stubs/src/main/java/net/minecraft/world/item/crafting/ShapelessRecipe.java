// Stand-in for net.minecraft.world.item.crafting.ShapelessRecipe: ingredients in any grid slots.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    /**
     * Group and category are accepted but dropped; vanilla keeps both on the recipe.
     */
    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result,
                           NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    /** Every non-empty grid stack is taken by a different ingredient, and every ingredient is used. */
    @Override
    public boolean m_5818_(CraftingContainer c, Level level) {
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < c.m_6643_(); i++) if (!c.m_8020_(i).m_41619_()) inputs.add(c.m_8020_(i));
        return inputs.size() == ingredients.size() && assign(inputs, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> inputs, int i, boolean[] used) {
        if (i == inputs.size()) return true;
        for (int j = 0; j < ingredients.size(); j++) {
            if (!used[j] && ingredients.get(j).test(inputs.get(i))) {
                used[j] = true;
                if (assign(inputs, i + 1, used)) return true;
                used[j] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int w, int h) { return w * h >= ingredients.size(); }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPELESS_RECIPE; }

    static ShapelessRecipe fromJson(ResourceLocation id, JsonObject json) {
        NonNullList<Ingredient> items = NonNullList.m_122779_();
        for (JsonElement e : GsonHelper.m_13933_(json, "ingredients")) {
            Ingredient ing = Ingredient.m_43917_(e);
            if (!ing.m_43947_()) items.add(ing);
        }
        if (items.isEmpty()) throw new JsonSyntaxException("No ingredients for shapeless recipe");
        if (items.size() > 9) throw new JsonSyntaxException("Too many ingredients for shapeless recipe");
        // Vanilla reads "group" and "category" from the JSON; this stub always passes an empty
        // group and MISC.
        return new ShapelessRecipe(id, "", CraftingBookCategory.MISC,
                ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")), items);
    }
}
