// Host side of the JEI stand-in (no JEI counterpart of this shape): plain recording implementations of
// the registration interfaces, helpers and recipe manager handed to a plugin, so a run can inspect the
// registered categories, recipes per type, catalysts, slot layouts and hidden recipes.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRuntimeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class Recorder implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IRuntimeRegistration, IRecipeManager, IJeiHelpers, IGuiHelper {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> hidden = new LinkedHashMap<>();

    /** Runs the plugin's registration in JEI's order: categories, recipes, catalysts, runtime. */
    public Recorder run(IModPlugin plugin) {
        plugin.registerCategories(this);
        plugin.registerRecipes(this);
        plugin.registerRecipeCatalysts(this);
        plugin.registerRuntime(this);
        return this;
    }

    /** The registered recipes of the type that are not hidden. */
    public List<Object> visible(RecipeType<?> type) {
        List<Object> out = new ArrayList<>(recipes.getOrDefault(type, List.of()));
        out.removeAll(hidden.getOrDefault(type, List.of()));
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T> IRecipeCategory<T> category(RecipeType<T> type) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        if (category == null) throw new IllegalArgumentException("No category for " + type);
        return category;
    }

    /** Lays the recipe out through its category's setRecipe. */
    public <T> Layout layout(RecipeType<T> type, T recipe) {
        Layout layout = new Layout();
        // An empty focus group is passed, so a category that narrows its slots by focus lays out
        // the whole recipe here, while JEI passes the ingredients being looked up.
        category(type).setRecipe(layout, recipe, new IFocusGroup() { });
        return layout;
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    @Override
    public IRecipeManager getRecipeManager() { return this; }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> c : added) {
            if (categories.putIfAbsent(c.getRecipeType(), c) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + c.getRecipeType());
            }
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> type, Collection<T> toHide) {
        hidden.computeIfAbsent(type, k -> new ArrayList<>()).addAll(toHide);
    }

    @Override
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        // The texture, u and v are ignored: the drawable only has the asked size and draws
        // nothing, where JEI's draws that region of the texture.
        return new Drawable(width, height, null);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // A non-ItemStack ingredient still gets a 16 by 16 drawable, but it draws nothing; only an
        // ItemStack is drawn, as a fake item.
        return new Drawable(16, 16, ingredient instanceof ItemStack s ? s : null);
    }

    @Override
    public IDrawable getSlotDrawable() { return new Drawable(18, 18, null); }

    @Override
    public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, null); }

    /** A drawable of a size; an item one draws its item, the others draw nothing. */
    public record Drawable(int width, int height, ItemStack item) implements IDrawable {
        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            if (item != null) graphics.m_280203_(item, x, y);
        }
    }

    /** The slots placed by a category's setRecipe, in order. */
    public static class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    /** One slot: position, the stacks it cycles through and tooltip callbacks. */
    public static class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        private final List<Object> callbacks = new ArrayList<>();

        /**
         * The role is dropped, so a recorded slot keeps no input or output side.
         */
        Slot(RecipeIngredientRole role, int x, int y) {
            this.x = x;
            this.y = y;
        }

        /** The extra tooltip lines the slot's callbacks add. */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            for (Object c : callbacks) {
                if (c instanceof IRecipeSlotTooltipCallback t) t.onTooltip(this, lines);
                else ((IRecipeSlotRichTooltipCallback) c).onRichTooltip(this, lines::add);
            }
            return lines;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            // The background drawable and its offsets are ignored, so slot backgrounds are neither
            // kept nor drawn, unlike JEI.
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { return addItemStacks(Arrays.asList(ingredient.m_43908_())); }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) { return addItemStacks(List.of(stack)); }

        @Override
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback) {
            callbacks.add(callback);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            callbacks.add(callback);
            return this;
        }
    }
}
