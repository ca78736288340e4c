// Stand-in for net.minecraft.world.item.crafting.AbstractCookingRecipe: one ingredient cooked into a
// result, with experience and cooking time.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    private final RecipeType<?> type;
    private final RecipeSerializer<?> serializer;
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(RecipeType<?> type, RecipeSerializer<?> serializer, ResourceLocation id,
                                    Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.type = type;
        this.serializer = serializer;
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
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
    public RecipeSerializer<?> m_7707_() { return serializer; }

    @Override
    public RecipeType<?> m_6671_() { return type; }

    public float getExperience() { return experience; }

    public int getCookingTime() { return cookingTime; }

    interface Factory<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }

    /** "ingredient", "result" (an id, or an object with count), "experience", "cookingtime" */
    static <T extends AbstractCookingRecipe> T fromJson(Factory<T> factory, int defaultTime, ResourceLocation id, JsonObject json) {
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        ItemStack result = json.get("result").isJsonObject()
                ? ShapedRecipe.m_151274_(json.getAsJsonObject("result"))
                : ShapedRecipe.m_151274_(itemJson(GsonHelper.m_13906_(json, "result")));
        return factory.create(id, ingredient, result, GsonHelper.m_13820_(json, "experience", 0.0F),
                GsonHelper.m_13824_(json, "cookingtime", defaultTime));
    }

    static JsonObject itemJson(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id);
        return o;
    }
}
