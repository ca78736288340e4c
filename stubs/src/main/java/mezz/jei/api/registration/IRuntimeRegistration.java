// Stand-in for mezz.jei.api.registration.IRuntimeRegistration.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.IRecipeManager;

public interface IRuntimeRegistration {
    IRecipeManager getRecipeManager();
}
