package com.norvanix.life.recipe.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvanix.life.block.RecipeEditorMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Editor data loaded from a recipe JSON.
 * slots: index 0-8 craft 3x3 (row-major), 9 result, 10 single ingredient,
 * 11-13 smithing template/base/addition, 14 falling block, 15-18 secondary inputs, 19 record,
 * 20 optional bonus, 21 weapon, 23-34 multiblock keys A-L, 35 repair item.
 * Each slot shows the first item of its ingredient; the original ingredient JSON lives in baselineIngredients.
 */
public class EditorPayload {
    public String typeId;
    public ResourceLocation recipeId;
    public JsonObject originalJson;
    /**
     * Sized 36 so indices 0-35 from the slot map fit. Index 22 has no role in that map.
     */
    public ItemStack[] slots = new ItemStack[RecipeEditorMenu.EDITOR_SLOTS];
    public ItemStack[] baseline = new ItemStack[RecipeEditorMenu.EDITOR_SLOTS];   // copy of slots taken at load
    public Map<String, String> fields = new LinkedHashMap<>();
    public List<String> rows = new ArrayList<>();      // multiblock pattern rows, "" between layers
    public Map<Integer, JsonElement> baselineIngredients = new HashMap<>();
    public Map<Character, JsonElement> preservedFluids = new HashMap<>();

    /**
     * recipeId may be null, because defaults() builds payloads that have no recipe yet.
     */
    public EditorPayload(String typeId, ResourceLocation recipeId) {
        this.typeId = typeId;
        this.recipeId = recipeId;
        // Every slot starts as the empty stack, never null. Loaders overwrite only the slots they
        // find in the JSON.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = ItemStack.f_41583_;
            baseline[i] = ItemStack.f_41583_;
        }
    }
}
