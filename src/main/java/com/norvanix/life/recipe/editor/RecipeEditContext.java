package com.norvanix.life.recipe.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvanix.life.block.RecipeEditorMenu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Per-type edit state for a recipe being edited. */
public class RecipeEditContext {
    public String typeId;
    public ResourceLocation recipeId;
    public JsonObject originalJson;
    /**
     * Uses the same 36-slot layout as EditorPayload, but entries here start null because nothing
     * fills them.
     */
    public ItemStack[] baseline = new ItemStack[RecipeEditorMenu.EDITOR_SLOTS];
    /** The raw ingredient JsonElement loaded into each slot. */
    public Map<Integer, JsonElement> baselineIngredients = new HashMap<>();
    /** Multiblock fluid keys preserved verbatim. */
    public Map<Character, JsonElement> preservedFluids = new HashMap<>();

    /**
     * Only typeId is set here. recipeId and originalJson stay null until assigned.
     */
    public RecipeEditContext(String typeId) { this.typeId = typeId; }
}
