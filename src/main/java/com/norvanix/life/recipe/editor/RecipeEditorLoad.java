/*
 * Turns a recipe's JSON into an EditorPayload by dispatching on the type id to one loader per
 * type, or builds a blank payload holding each type's default field strings. Every loader writes
 * display stacks into the fixed slot indexes from RecipeEditorMenu. Through putIngredient, it also
 * records the raw ingredient JSON behind each filled slot and stores numeric and text settings as
 * strings in the fields map. Once the loader returns, load snapshots the slots into baseline.
 * Multiblock recipes also have their pattern letters renamed to consecutive letters, and their
 * fluid keys are set aside unchanged.
 */
package com.norvanix.life.recipe.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvanix.life.block.RecipeEditorMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** Converts recipe JSON into an EditorPayload, or builds a blank one for a type. */
public final class RecipeEditorLoad {
    private RecipeEditorLoad() {}

    /**
     * An unrecognised type id throws IllegalArgumentException before any slot is filled; a
     * multiblock with too many distinct keys throws IllegalStateException instead.
     */
    public static EditorPayload load(String typeId, ResourceLocation recipeId, JsonObject json) {
        EditorPayload p = new EditorPayload(typeId, recipeId);
        p.originalJson = json;
        switch (typeId) {
            case "minecraft:crafting_shaped" -> loadShaped(json, p);
            case "minecraft:crafting_shapeless" -> loadShapeless(json, p);
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking",
                    "minecraft:campfire_cooking" -> loadCooking(json, p);
            case "minecraft:stonecutting" -> loadStonecutting(json, p);
            case "minecraft:smithing_transform" -> loadSmithing(json, p);
            case "life:falling_block_crafting" -> loadFalling(json, p);
            case "life:jukebox_crafting" -> loadJukebox(json, p);
            case "life:mob_loot" -> loadMobLoot(json, p);
            case "life:multiblock_structure" -> loadMultiblock(json, p);
            default -> throw new IllegalArgumentException("Unknown recipe type: " + typeId);
        }
        // This runs only after the type loader has finished, so baseline matches the loaded state.
        // It copies references, so each baseline entry is the same ItemStack object as the
        // matching slot until a slot is reassigned.
        System.arraycopy(p.slots, 0, p.baseline, 0, p.slots.length);
        return p;
    }

    /** Blank payload with the default field values for the given type. */
    public static EditorPayload defaults(String typeId) {
        // The recipe id stays null because no recipe exists yet. For types without a case here,
        // the fields map stays empty.
        EditorPayload p = new EditorPayload(typeId, null);
        switch (typeId) {
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking", "minecraft:campfire_cooking" -> {
                p.fields.put("experience", "0.0");
                p.fields.put("cookingtime", "200");
            }
            case "life:falling_block_crafting" -> {
                p.fields.put("chance", "1.0");
                p.fields.put("min_height", "0");
            }
            case "life:jukebox_crafting" -> {
                p.fields.put("radius", "4");
                p.fields.put("vibration_ticks", "20");
                p.fields.put("bonus_chance", "1.0");
                p.fields.put("inherit_decomposition", "false");
            }
            case "life:mob_loot" -> {
                p.fields.put("mob", "");
                p.fields.put("chance", "1.0");
                p.fields.put("dimension", "");
                p.fields.put("biome", "");
                p.fields.put("min_y", "");
                p.fields.put("max_y", "");
                p.fields.put("weather", "");
            }
            case "life:multiblock_structure" -> {
                p.fields.put("activation", "A");
                p.fields.put("result", "");
                // The blank multiblock starts with a single empty row.
                p.rows.add("");
            }
            default -> { /* other types: no extra fields */ }
        }
        return p;
    }

    // --- shared helpers (available to all loaders) ---

    private static ItemStack resultStack(JsonElement element, int defaultCount) {
        // The object form is parsed by the shaped-recipe helper, so any count comes from the
        // object itself. The string form is looked up in the item registry and gets defaultCount.
        // For example, "minecraft:stick" with defaultCount 1 gives one stick, while an
        // unregistered id or the Items.f_41852_ entry gives the empty stack. Any other JSON,
        // including null, also gives the empty stack.
        if (element instanceof JsonObject obj) {
            return ShapedRecipe.m_151274_(obj);
        }
        if (element instanceof JsonPrimitive prim && prim.isString()) {
            ResourceLocation rl = ResourceLocation.m_135820_(prim.getAsString());
            Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
            return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, defaultCount);
        }
        return ItemStack.f_41583_;
    }

    /**
     * The slot shows only the first item the ingredient matches, so a tag ingredient displays a
     * single member. The stack is copied before its count is set to 1, so the ingredient's own
     * array is left unchanged.
     */
    private static ItemStack representative(JsonElement ingredientJson) {
        Ingredient ing = Ingredient.m_43917_(ingredientJson);
        if (ing.m_43947_()) {
            return ItemStack.f_41583_;
        }
        ItemStack[] items = ing.m_43908_();
        if (items.length == 0) {
            return ItemStack.f_41583_;
        }
        ItemStack rep = items[0].m_41777_();
        rep.m_41764_(1);
        return rep;
    }

    /**
     * A missing ingredient, or one with nothing to display, leaves the slot at its current value
     * and adds no baselineIngredients entry. That map therefore keys only the slots that show an
     * item. The count is applied after the representative is forced to 1.
     */
    private static void putIngredient(EditorPayload p, int slot, JsonElement ingredientJson, int count) {
        if (ingredientJson == null) {
            return;
        }
        ItemStack rep = representative(ingredientJson);
        if (rep.m_41619_()) {
            return;
        }
        rep.m_41764_(count);
        p.slots[slot] = rep;
        p.baselineIngredients.put(slot, ingredientJson);
    }

    // --- shaped: pattern + key -> 3x3 grid ---

    private static void loadShaped(JsonObject json, EditorPayload p) {
        // Pattern rows past the third and characters past the third column are ignored. Each cell
        // lands at row*3+col, so row 1, column 2 goes to slot 5.
        JsonArray pattern = GsonHelper.m_13832_(json, "pattern", new JsonArray());
        JsonObject key = GsonHelper.m_13841_(json, "key", new JsonObject());
        for (int r = 0; r < pattern.size() && r < 3; r++) {
            String row = pattern.get(r).getAsString();
            for (int c = 0; c < row.length() && c < 3; c++) {
                char ch = row.charAt(c);
                if (ch == ' ') {
                    continue;
                }
                JsonElement ingJson = key.get(String.valueOf(ch));
                // A pattern character with no key entry leaves its cell empty instead of failing.
                if (ingJson != null) {
                    putIngredient(p, r * 3 + c, ingJson, 1);
                }
            }
        }
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("result"), 1);
    }

    // --- shapeless: ingredients list, consecutive duplicates merged ---

    private static void loadShapeless(JsonObject json, EditorPayload p) {
        JsonArray ingredients = GsonHelper.m_13832_(json, "ingredients", new JsonArray());
        // Consecutive ingredients with the same representative stack share one slot, counting each occurrence.
        int slot = 0;
        // For example, ingredients [stick, stick, plank, stick] fill slot 0 with two sticks, slot
        // 1 with a plank and slot 2 with one stick, because only neighbours merge. A merged slot
        // keeps the JSON of its first occurrence only.
        for (JsonElement e : ingredients) {
            ItemStack rep = representative(e);
            // Undisplayable ingredients are skipped before the slot check, so they never use up a
            // grid slot.
            if (rep.m_41619_()) {
                continue;
            }
            if (slot >= 9) {
                break; // overflow past 9 slots is ignored
            }
            // If this stack matches the previous slot's item and tags, count++.
            if (slot > 0 && ItemStack.m_150942_(p.slots[slot - 1], rep)) {
                p.slots[slot - 1].m_41769_(1);
            } else {
                p.slots[slot] = rep;
                p.baselineIngredients.put(slot, e);
                slot++;
            }
        }
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("result"), 1);
    }

    // --- cooking: single ingredient -> slot 10, result slot 9 ---

    private static void loadCooking(JsonObject json, EditorPayload p) {
        // The defaults 0.0 and 200 match the values defaults() gives a new cooking recipe.
        putIngredient(p, RecipeEditorMenu.SINGLE_INGREDIENT, json.get("ingredient"), 1);
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("result"), 1);
        p.fields.put("experience", String.valueOf(GsonHelper.m_13820_(json, "experience", 0.0F)));
        p.fields.put("cookingtime", String.valueOf(GsonHelper.m_13824_(json, "cookingtime", 200)));
    }

    // --- stonecutting: single ingredient -> slot 10, result -> slot 9 ---

    private static void loadStonecutting(JsonObject json, EditorPayload p) {
        putIngredient(p, RecipeEditorMenu.SINGLE_INGREDIENT, json.get("ingredient"), 1);
        ItemStack out = resultStack(json.get("result"), 1);
        // The top-level count, default 1, replaces any count parsed from an object-form result.
        out.m_41764_(GsonHelper.m_13824_(json, "count", 1));
        p.slots[RecipeEditorMenu.OUTPUT] = out;
    }

    // --- smithing: template/base/addition -> slots 11/12/13, result -> slot 9 ---

    private static void loadSmithing(JsonObject json, EditorPayload p) {
        putIngredient(p, RecipeEditorMenu.SMITH_TEMPLATE, json.get("template"), 1);
        putIngredient(p, RecipeEditorMenu.SMITH_BASE, json.get("base"), 1);
        putIngredient(p, RecipeEditorMenu.SMITH_ADDITION, json.get("addition"), 1);
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("result"), 1);
    }

    // --- falling_block: falling_block -> slot 14, inputs (max 4) -> slots 15-18, output -> slot 9 ---

    private static void loadFalling(JsonObject json, EditorPayload p) {
        putIngredient(p, RecipeEditorMenu.FALLING_BLOCK, json.get("falling_block"), 1);
        JsonArray inputs = GsonHelper.m_13832_(json, "inputs", new JsonArray());
        int i = 0;
        // Each input must be a JSON object with an ingredient and an optional count. Because i
        // advances even when putIngredient skips an entry, an unusable input leaves its slot empty
        // while later inputs keep their positions. At most four inputs are read, for slots
        // INPUT_START through INPUT_START+3.
        for (JsonElement e : inputs) {
            JsonObject obj = e.getAsJsonObject();
            putIngredient(p, RecipeEditorMenu.INPUT_START + i, obj.get("ingredient"), GsonHelper.m_13824_(obj, "count", 1));
            if (++i >= 4) {
                break;
            }
        }
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("output"), 1);
        p.fields.put("chance", String.valueOf(GsonHelper.m_144742_(json, "chance", 1.0)));
        p.fields.put("min_height", String.valueOf(GsonHelper.m_13824_(json, "min_height", 0)));
    }

    // --- jukebox: two modes keyed by inherit_decomposition ---

    private static void loadJukebox(JsonObject json, EditorPayload p) {
        // Both modes: the record goes to slot 19.
        putIngredient(p, RecipeEditorMenu.RECORD, json.get("record"), 1);
        // inherit_decomposition decides both the vibration_ticks default (40 when true, 20 when
        // false) and whether the manual slots below are read at all.
        boolean inherit = GsonHelper.m_13855_(json, "inherit_decomposition", false);
        p.fields.put("inherit_decomposition", String.valueOf(inherit));
        p.fields.put("radius", String.valueOf(GsonHelper.m_13824_(json, "radius", 4)));
        p.fields.put("vibration_ticks", String.valueOf(GsonHelper.m_13824_(json, "vibration_ticks", inherit ? 40 : 20)));
        // bonus_chance always starts at "1.0" and is overwritten only by a manual recipe's
        // bonus_output.
        p.fields.put("bonus_chance", "1.0");

        // In inherit mode, any inputs, output or bonus_output in the JSON are not read, so slots
        // 9, 15-18 and 20 stay empty.
        if (!inherit) {
            // Manual: up to 4 custom inputs -> 15-18, output -> 9, optional bonus_output -> 20.
            JsonArray inputs = GsonHelper.m_13832_(json, "inputs", new JsonArray());
            int i = 0;
            for (JsonElement e : inputs) {
                JsonObject obj = e.getAsJsonObject();
                putIngredient(p, RecipeEditorMenu.INPUT_START + i, obj.get("ingredient"), GsonHelper.m_13824_(obj, "count", 1));
                if (++i >= 4) {
                    break;
                }
            }
            p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("output"), 1);
            if (json.has("bonus_output")) {
                // bonus_output must be an object, because its chance is read from inside it,
                // beside the result fields.
                JsonObject bonus = json.getAsJsonObject("bonus_output");
                p.slots[RecipeEditorMenu.BONUS_OUTPUT] = resultStack(bonus, 1);
                p.fields.put("bonus_chance", String.valueOf(GsonHelper.m_144742_(bonus, "chance", 1.0)));
            }
        }
        // Inherit: only the record slot and the fields are loaded.
    }

    // --- mob_loot: weapon -> slot 21, output -> slot 9, drop/condition fields ---

    private static void loadMobLoot(JsonObject json, EditorPayload p) {
        putIngredient(p, RecipeEditorMenu.WEAPON, json.get("weapon"), 1);
        // Unlike the other fields, a missing mob adds no entry here. A fresh payload from
        // defaults() does contain an empty mob entry.
        if (json.has("mob")) {
            p.fields.put("mob", json.get("mob").getAsString());
        }
        p.slots[RecipeEditorMenu.OUTPUT] = resultStack(json.get("output"), 1);
        p.fields.put("chance", String.valueOf(GsonHelper.m_144742_(json, "chance", 1.0)));
        // An empty string stands for an absent condition. min_y and max_y must be integers and are
        // stored in their integer text form.
        p.fields.put("dimension", json.has("dimension") ? json.get("dimension").getAsString() : "");
        p.fields.put("biome", json.has("biome") ? json.get("biome").getAsString() : "");
        p.fields.put("min_y", json.has("min_y") ? String.valueOf(json.get("min_y").getAsInt()) : "");
        p.fields.put("max_y", json.has("max_y") ? String.valueOf(json.get("max_y").getAsInt()) : "");
        p.fields.put("weather", json.has("weather") ? json.get("weather").getAsString() : "");
    }

    // --- multiblock: keys compacted to A, B, C... in first-use order, fluid keys preserved ---

    private static void loadMultiblock(JsonObject json, EditorPayload p) {
        // 1. Split key entries: item/tag/ingredient -> rawKey; fluid -> hidden rawFluid.
        Map<Character, JsonElement> rawKey = new LinkedHashMap<>();
        Map<Character, JsonElement> rawFluid = new LinkedHashMap<>();
        JsonObject keyObj = GsonHelper.m_13841_(json, "key", new JsonObject());
        for (Map.Entry<String, JsonElement> entry : keyObj.entrySet()) {
            // Only the first character of each key name is used. Every key value must be a JSON
            // object, and the presence of a fluid member is what sends it to the fluid map.
            char ch = entry.getKey().charAt(0);
            JsonObject val = entry.getValue().getAsJsonObject();
            if (val.has("fluid")) {
                rawFluid.put(ch, val);
            } else {
                rawKey.put(ch, val);
            }
        }

        // 2. Walk layers; record every non-space char in first-seen order.
        LinkedHashSet<Character> order = new LinkedHashSet<>();
        List<String> rows = new ArrayList<>();
        JsonArray layers = GsonHelper.m_13832_(json, "layers", new JsonArray());
        // For example, layers [["xy","y "],["z"]] give rows "xy", "y ", "", "z" and the first-seen
        // order x, y, z.
        for (JsonElement layerElem : layers) {
            for (JsonElement rowElem : layerElem.getAsJsonArray()) {
                String row = rowElem.getAsString();
                for (int i = 0; i < row.length(); i++) {
                    char ch = row.charAt(i);
                    if (ch != ' ') {
                        order.add(ch);
                    }
                }
                rows.add(row);
            }
            rows.add(""); // empty row separates layers
        }
        // Without this, the row list would end with an empty separator row after the last layer.
        if (!rows.isEmpty()) {
            rows.remove(rows.size() - 1); // drop the trailing separator after the last layer
        }

        // 3. Build compact mapping in encounter order.
        Map<Character, Character> remap = new LinkedHashMap<>();
        // Letters follow first use in the layers, so x, y, z above become A, B, C. Key entries
        // never used in a layer get no letter and are dropped.
        int next = 0;
        for (char ch : order) {
            remap.put(ch, (char) ('A' + next++));
        }
        // The check runs after numbering, so 13 distinct characters give next = 13 and fail.
        // Letters A-L fill exactly the 12 key slots. The thrown message is the TOO_MANY_KEYS
        // translation key.
        if (next > 12) {
            throw new IllegalStateException(RecipeEditorLoad.TOO_MANY_KEYS);
        }

        // 4. Apply remap to rows.
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.get(i);
            if (row.isEmpty()) {
                continue; // layer separator
            }
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < row.length(); c++) {
                char ch = row.charAt(c);
                // Every non-space character was added to the order set in step 2, so this lookup
                // always finds a letter.
                sb.append(ch == ' ' ? ' ' : remap.get(ch));
            }
            rows.set(i, sb.toString());
        }
        p.rows = rows;

        // 5. Place keys: items -> slots 23+, fluids -> slot representative + preservedFluids.
        for (char oldCh : order) {
            char newCh = remap.get(oldCh);
            // The new letter fixes the slot, so C goes to KEY_START + 2. A character with neither
            // an item nor a fluid entry leaves its slot empty.
            int slot = RecipeEditorMenu.KEY_START + (newCh - 'A');
            if (rawKey.containsKey(oldCh)) {
                putIngredient(p, slot, rawKey.get(oldCh), 1);
            } else {
                JsonElement fluidVal = rawFluid.get(oldCh);
                if (fluidVal != null) {
                    String fluidId = GsonHelper.m_13906_(fluidVal.getAsJsonObject(), "fluid");
                    ItemStack rep = ItemStack.f_41583_;
                    // Only these two fluid ids get a display item. Any other fluid shows an empty
                    // slot, but its JSON is still kept in preservedFluids under the new letter.
                    if ("minecraft:lava".equals(fluidId)) {
                        rep = new ItemStack(Items.f_42448_);
                    } else if ("minecraft:water".equals(fluidId)) {
                        rep = new ItemStack(Items.f_42447_);
                    }
                    p.slots[slot] = rep;
                    p.preservedFluids.put(newCh, fluidVal);
                }
            }
        }
        String actOld = GsonHelper.m_13906_(json, "activation");
        // The activation character is remapped like the pattern characters. If it never appears in
        // a layer, it is kept unchanged, and an empty activation leaves the field unset.
        if (!actOld.isEmpty()) {
            char oldAct = actOld.charAt(0);
            p.fields.put("activation", String.valueOf(remap.getOrDefault(oldAct, oldAct)));
        }
        p.fields.put("result", GsonHelper.m_13851_(json, "result", ""));
        // The optional repair item goes to slot 35.
        putIngredient(p, RecipeEditorMenu.REPAIR_ITEM, json.get("repair_item"), 1);
    }

    /**
     * Passed as the IllegalStateException message so that callers can show it as a translation
     * key.
     */
    public static final String TOO_MANY_KEYS = "life.editor.msg.too_many_keys";
}
