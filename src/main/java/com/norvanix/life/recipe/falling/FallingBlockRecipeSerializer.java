/*
 * Reads falling-block recipes from JSON and moves them over the network buffer. The JSON reader
 * requires inputs and output, and defaults count to 1, chance to 1.0 and min_height to 0 when they
 * are absent. toNetwork writes the falling block, the number of inputs, each ingredient followed
 * by its count, then the output, chance and min height. fromNetwork reads the same fields back in
 * that same order, so the two methods must change together.
 */
package com.norvanix.life.recipe.falling;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * 落锤合成配方序列化器。
 *
 * JSON:
 * <pre>
 * {
 *   "falling_block": { "item": "minecraft:anvil" },
 *   "inputs": [
 *     { "ingredient": { "item": "minecraft:gold_ingot" }, "count": 9 }
 *   ],
 *   "output": { "item": "minecraft:gold_block" },
 *   "chance": 1.0,
 *   "min_height": 5
 * }
 * </pre>
 */
public class FallingBlockRecipeSerializer implements RecipeSerializer<FallingBlockRecipe> {

    @Override
    public FallingBlockRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        Ingredient fallingBlock = Ingredient.m_43917_(json.get("falling_block"));

        List<FallingBlockRecipe.InputEntry> inputs = new ArrayList<>();
        // inputs is a required array, and each element must be an object holding an ingredient and
        // optionally a count.
        JsonArray inputsArray = GsonHelper.m_13933_(json, "inputs");
        for (JsonElement element : inputsArray) {
            JsonObject entryObj = element.getAsJsonObject();
            Ingredient ingredient = Ingredient.m_43917_(entryObj.get("ingredient"));
            // A missing count means one item per batch.
            int count = GsonHelper.m_13824_(entryObj, "count", 1);
            inputs.add(new FallingBlockRecipe.InputEntry(ingredient, count));
        }

        // output is a required object read as an item stack, so it may carry its own count, which
        // tryCraft multiplies by the number of batches.
        ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
        // The 1.0 default makes the random draw pass every time.
        double chance = GsonHelper.m_144742_(json, "chance", 1.0);
        // A default of 0 puts no fall-height limit on the recipe.
        int minHeight = GsonHelper.m_13824_(json, "min_height", 0);

        return new FallingBlockRecipe(recipeId, fallingBlock, inputs, output, chance, minHeight);
    }

    @Override
    public FallingBlockRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buf) {
        Ingredient fallingBlock = Ingredient.m_43940_(buf);

        // The var-int that toNetwork writes before the entries sets how many ingredient and count
        // pairs follow.
        int inputCount = buf.m_130242_();
        List<FallingBlockRecipe.InputEntry> inputs = new ArrayList<>(inputCount);
        for (int i = 0; i < inputCount; i++) {
            Ingredient ingredient = Ingredient.m_43940_(buf);
            int count = buf.m_130242_();
            inputs.add(new FallingBlockRecipe.InputEntry(ingredient, count));
        }

        ItemStack output = buf.m_130267_();
        // Chance travels as a full double, so the client holds the same value as the server.
        double chance = buf.readDouble();
        int minHeight = buf.m_130242_();

        return new FallingBlockRecipe(recipeId, fallingBlock, inputs, output, chance, minHeight);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, FallingBlockRecipe recipe) {
        recipe.getFallingBlock().m_43923_(buf);

        List<FallingBlockRecipe.InputEntry> inputs = recipe.getInputs();
        buf.m_130130_(inputs.size());
        for (FallingBlockRecipe.InputEntry entry : inputs) {
            entry.ingredient().m_43923_(buf);
            buf.m_130130_(entry.count());
        }

        // The output is written with its count, so the per-batch output size survives the trip.
        buf.m_130055_(recipe.getOutput());
        buf.writeDouble(recipe.getChance());
        buf.m_130130_(recipe.getMinHeight());
    }
}
