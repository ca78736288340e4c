// Stand-in for net.minecraft.world.item.crafting.StonecutterRecipe: one ingredient into a counted result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StonecutterRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;

    public StonecutterRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container c, Level level) { return ingredient.test(c.m_8020_(0)); }

    @Override
    public ItemStack m_5874_(Container c, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int w, int h) { return true; }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return NonNullList.m_122783_(Ingredient.f_43901_, ingredient); }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.STONECUTTER; }

    @Override
    public RecipeType<?> m_6671_() { return RecipeType.STONECUTTING; }

    /** "ingredient", "result" (an id) and "count" */
    static StonecutterRecipe fromJson(ResourceLocation id, JsonObject json) {
        ItemStack result = ShapedRecipe.m_151274_(AbstractCookingRecipe.itemJson(GsonHelper.m_13906_(json, "result")));
        result.m_41764_(GsonHelper.m_13824_(json, "count", 1));
        return new StonecutterRecipe(id, Ingredient.m_43917_(json.get("ingredient")), result);
    }
}
