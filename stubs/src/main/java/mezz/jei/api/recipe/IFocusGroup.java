// Stand-in for mezz.jei.api.recipe.IFocusGroup: the looked-up ingredients (none in the stand-in).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
