// Stand-in for net.minecraft.world.item.crafting.SingleItemRecipe: one ingredient in slot 0 into a
// result. Here also the base of AbstractCookingRecipe, which has the same shape.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class SingleItemRecipe implements Recipe<Container> {
    private final RecipeType<?> type;
    private final RecipeSerializer<?> serializer;
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;

    /**
     * Unlike the game's SingleItemRecipe, this constructor takes no recipe-book group string, and
     * the class keeps no group and returns none.
     */
    protected SingleItemRecipe(RecipeType<?> type, RecipeSerializer<?> serializer, ResourceLocation id,
                               Ingredient ingredient, ItemStack result) {
        this.type = type;
        this.serializer = serializer;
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
    public RecipeSerializer<?> m_7707_() { return serializer; }

    @Override
    public RecipeType<?> m_6671_() { return type; }

    /** {"item": id} for a result given as a bare id */
    static JsonObject itemJson(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id);
        return o;
    }
}
