// Stand-in for mezz.jei.api.recipe.IRecipeManager.
package mezz.jei.api.recipe;

import java.util.Collection;

public interface IRecipeManager {
    <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
}
