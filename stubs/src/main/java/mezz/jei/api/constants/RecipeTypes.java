// Stand-in for mezz.jei.api.constants.RecipeTypes: JEI's types of the vanilla recipe categories.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

/**
 * JEI's class also has types for fuel, brewing, anvil, composting and information pages, which are
 * not declared here.
 */
public class RecipeTypes {
    public static final RecipeType<CraftingRecipe> CRAFTING = RecipeType.create("minecraft", "crafting", CraftingRecipe.class);
    public static final RecipeType<SmeltingRecipe> SMELTING = RecipeType.create("minecraft", "furnace", SmeltingRecipe.class);
    public static final RecipeType<BlastingRecipe> BLASTING = RecipeType.create("minecraft", "blasting", BlastingRecipe.class);
    public static final RecipeType<SmokingRecipe> SMOKING = RecipeType.create("minecraft", "smoking", SmokingRecipe.class);
    public static final RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING =
            RecipeType.create("minecraft", "campfire", CampfireCookingRecipe.class);
    public static final RecipeType<StonecutterRecipe> STONECUTTING =
            RecipeType.create("minecraft", "stonecutting", StonecutterRecipe.class);
    public static final RecipeType<SmithingRecipe> SMITHING = RecipeType.create("minecraft", "smithing", SmithingRecipe.class);
}
