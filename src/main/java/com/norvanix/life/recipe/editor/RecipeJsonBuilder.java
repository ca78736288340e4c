/*
 * Turns the recipe editor's container slots, text fields and sketch rows into one recipe
 * JsonObject. build writes the type id and then hands the same object to exactly one per-type
 * builder, which reads fixed slot constants from RecipeEditorMenu and adds its own keys. Every
 * input slot goes through ingredientJson, which reuses the JSON fragment stored in the menu's
 * RecipeEditContext while the slot still matches its baseline stack, so entries of a loaded recipe
 * that were not touched keep their original form. A missing required slot, a bad number, an
 * unknown type or an invalid entity id throws RecipeEditException with a message key, and build
 * then returns nothing.
 */
package com.norvanix.life.recipe.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvanix.life.block.RecipeEditorMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 将编辑器槽位 + 字段 + 结构草图汇总为配方 JSON。
 * 未修改的输入槽优先沿用 baseline 里的原 JSON 片段。
 */
public final class RecipeJsonBuilder {

    /**
     * Only static helpers live here, so instances are never created.
     */
    private RecipeJsonBuilder() {}

    private static SimpleContainer container(RecipeEditorMenu menu) {
        return menu.getEditorContainer();
    }

    private static ItemStack stack(RecipeEditorMenu menu, int slot) {
        return container(menu).m_8020_(slot);
    }

    /**
     * Two stacks that both report m_41619_ are equal whatever else they hold; otherwise
     * ItemStack.m_150942_ must hold and the m_41613_ values must match, so changing only the count
     * already counts as a change.
     */
    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return ItemStack.m_150942_(a, b) && a.m_41613_() == b.m_41613_();
    }

    /**
     * Gives the registry key as "item" and, when m_41783_ is non-null, its toString as an "nbt"
     * string; no count is written, so resultJson and the bonus output add it themselves.
     */
    private static JsonObject itemJson(ItemStack stack) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        if (stack.m_41783_() != null) obj.addProperty("nbt", stack.m_41783_().toString());
        return obj;
    }

    private static String itemId(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    private static boolean hasBaseline(RecipeEditorMenu menu, int slot) {
        RecipeEditContext ctx = menu.getContext();
        return ctx != null && ctx.baselineIngredients.containsKey(slot);
    }

    /**
     * Without a context every slot counts as changed; a null baseline entry is compared as
     * ItemStack.f_41583_.
     */
    private static boolean unchanged(RecipeEditorMenu menu, int slot) {
        RecipeEditContext ctx = menu.getContext();
        if (ctx == null) return false;
        ItemStack base = ctx.baseline[slot] == null ? ItemStack.f_41583_ : ctx.baseline[slot];
        return sameStack(base, stack(menu, slot));
    }

    /** 槽位物品 → 输入 JSON：未修改沿用 baseline 原片段；有 NBT 走 forge:nbt；否则纯 item。 */
    private static JsonObject ingredientJson(RecipeEditorMenu menu, int slot) {
        RecipeEditContext ctx = menu.getContext();
        // Reuse needs an unchanged slot plus a non-null baseline entry that is a JsonObject; any
        // other JSON form falls through and is rebuilt from the stack. The stored object itself is
        // returned, not a copy.
        if (ctx != null && unchanged(menu, slot)
                && ctx.baselineIngredients.get(slot) != null
                && ctx.baselineIngredients.get(slot).isJsonObject()) {
            return ctx.baselineIngredients.get(slot).getAsJsonObject();
        }
        ItemStack s = stack(menu, slot);
        JsonObject obj = new JsonObject();
        // A stack with a non-null m_41783_ becomes a forge:nbt ingredient carrying the tag string;
        // otherwise only the item id is written. Count is never written here; callers that need it
        // add it next to the ingredient.
        if (s.m_41783_() != null) {
            obj.addProperty("type", "forge:nbt");
            obj.addProperty("item", itemId(s));
            obj.addProperty("nbt", s.m_41783_().toString());
        } else {
            obj.addProperty("item", itemId(s));
        }
        return obj;
    }

    /** 必填槽位检查：槽位为空时抛出给定消息键。 */
    private static ItemStack require(RecipeEditorMenu menu, int slot, String messageKey)
            throws RecipeEditException {
        ItemStack s = stack(menu, slot);
        if (s.m_41619_()) throw new RecipeEditException(messageKey);
        return s;
    }

    private static double parseDouble(Map<String, String> fields, String key, double def)
            throws RecipeEditException {
        // A missing or blank field gives the default; otherwise the trimmed text must parse, e.g.
        // " 0.35 " gives 0.35 and "abc" throws bad_number.
        String v = fields.get(key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new RecipeEditException("life.editor.msg.bad_number");
        }
    }

    private static int parseInt(Map<String, String> fields, String key, int def)
            throws RecipeEditException {
        // Same rules as parseDouble; "200.0" and values outside the int range also throw
        // bad_number, since Integer.parseInt accepts neither.
        String v = fields.get(key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new RecipeEditException("life.editor.msg.bad_number");
        }
    }

    /** 结果物品 → {item, [nbt], count}。 */
    private static JsonObject resultJson(ItemStack out) {
        JsonObject result = itemJson(out);
        // A count of zero or below is raised to 1.
        result.addProperty("count", Math.max(1, out.m_41613_()));
        return result;
    }

    /**
     * The type id is written first and the switch adds the rest; fields are read only by some
     * builders and rows only by the multiblock one. Unknown ids throw bad_type.
     */
    public static JsonObject build(RecipeEditorMenu menu, String typeId, Map<String, String> fields,
                                   List<String> rows) throws RecipeEditException {
        JsonObject json = new JsonObject();
        json.addProperty("type", typeId);
        switch (typeId) {
            case "minecraft:crafting_shaped" -> buildShaped(menu, json);
            case "minecraft:crafting_shapeless" -> buildShapeless(menu, json);
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking",
                 "minecraft:campfire_cooking" -> buildCooking(menu, json, fields);
            case "minecraft:stonecutting" -> buildStonecutting(menu, json);
            case "minecraft:smithing_transform" -> buildSmithing(menu, json);
            case "life:falling_block_crafting" -> buildFalling(menu, json, fields);
            case "life:jukebox_crafting" -> buildJukebox(menu, json, fields);
            case "life:mob_loot" -> buildMobLoot(menu, json, fields);
            case "life:multiblock_structure" -> buildMultiblock(menu, json, fields, rows);
            default -> throw new RecipeEditException("life.editor.msg.bad_type");
        }
        return json;
    }

    // ---- 合成配方 ----

    private static void buildShaped(RecipeEditorMenu menu, JsonObject json) throws RecipeEditException {
        // The output is checked before the inputs, so an empty grid with no output reports
        // no_output.
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        char[] cells = new char[9];
        Arrays.fill(cells, ' ');
        Map<Character, Integer> slotOfChar = new LinkedHashMap<>();
        int next = 0;
        for (int i = 0; i < 9; i++) {
            if (!stack(menu, i).m_41619_()) {
                char ch = (char) ('A' + next++);
                cells[i] = ch;
                slotOfChar.put(ch, i);
            }
        }
        if (slotOfChar.isEmpty()) throw new RecipeEditException("life.editor.msg.no_input");
        // 裁掉左右两侧的空列
        List<String> pattern = new ArrayList<>();
        for (int r = 0; r < 3; r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < 3; c++) sb.append(cells[r * 3 + c]);
            pattern.add(sb.toString());
        }
        // slotOfChar is non-empty here, so some column holds a letter, minC stops at or below 2
        // and width is at least 1. E.g. only slots 1 and 4 occupied gives minC = maxC = 1 and rows
        // "A", "B", " ".
        int minC = 0, maxC = 2;
        while (minC < 3 && columnEmpty(pattern, minC)) minC++;
        while (maxC > minC && columnEmpty(pattern, maxC)) maxC--;
        JsonArray patternArr = new JsonArray();
        final int width = maxC - minC + 1;
        for (String row : pattern) {
            StringBuilder sb = new StringBuilder(row.substring(minC, maxC + 1));
            while (sb.length() < width) sb.append(' ');
            patternArr.add(sb.toString());
        }
        JsonObject key = new JsonObject();
        // The LinkedHashMap keeps insertion order, so the key object lists letters in slot order.
        for (char ch : slotOfChar.keySet()) {
            key.add(String.valueOf(ch), ingredientJson(menu, slotOfChar.get(ch)));
        }
        json.add("pattern", patternArr);
        json.add("key", key);
        json.add("result", resultJson(out));
    }

    /**
     * A column is empty when every row has a space there; a row too short to reach the column
     * counts as blank.
     */
    private static boolean columnEmpty(List<String> pattern, int col) {
        for (String row : pattern) {
            if (col < row.length() && row.charAt(col) != ' ') return false;
        }
        return true;
    }

    private static void buildShapeless(RecipeEditorMenu menu, JsonObject json) throws RecipeEditException {
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        // 堆叠数量展开为逐个原料；全部未改动时直接沿用原 JSON 的 ingredients
        boolean anyChanged = false;
        // A slot differing from its baseline, or having no context at all, forces a rebuild.
        // Otherwise the original ingredients array is reused as the same instance.
        for (int i = 0; i < 9; i++) if (!unchanged(menu, i)) { anyChanged = true; break; }
        RecipeEditContext ctx = menu.getContext();
        JsonArray ingredients;
        if (!anyChanged && ctx != null && ctx.originalJson != null && ctx.originalJson.has("ingredients")) {
            ingredients = ctx.originalJson.getAsJsonArray("ingredients"); // 未改动：原样沿用
        } else {
            int total = 0;
            // Each stack's count expands into that many ingredient entries, e.g. counts 3 and 2
            // give total 5 and five entries. Over 9 throws before anything is built.
            for (int i = 0; i < 9; i++) if (!stack(menu, i).m_41619_()) total += Math.max(1, stack(menu, i).m_41613_());
            if (total > 9) throw new RecipeEditException("life.editor.msg.too_many_ingredients");
            ingredients = new JsonArray();
            for (int i = 0; i < 9; i++) {
                ItemStack cur = stack(menu, i);
                if (cur.m_41619_()) continue;
                JsonObject ing = ingredientJson(menu, i);
                int count = Math.max(1, cur.m_41613_());
                // deepCopy makes each repeated entry a separate object instead of adding one
                // instance several times.
                for (int n = 0; n < count; n++) ingredients.add(ing.deepCopy());
            }
            // An empty grid leaves total at 0 and the array empty, which throws no_input.
            if (ingredients.isEmpty()) throw new RecipeEditException("life.editor.msg.no_input");
        }
        json.add("ingredients", ingredients);
        json.add("result", resultJson(out));
    }

    // ---- 熔炉/高炉/烟熏/营火 ----

    private static void buildCooking(RecipeEditorMenu menu, JsonObject json, Map<String, String> fields)
            throws RecipeEditException {
        // The ingredient is checked before the output, so no_input is reported first. The result
        // is a bare id string, so the output count is dropped. Experience defaults to 0.0 and
        // cookingtime to 200.
        require(menu, RecipeEditorMenu.SINGLE_INGREDIENT, "life.editor.msg.no_input");
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        json.add("ingredient", ingredientJson(menu, RecipeEditorMenu.SINGLE_INGREDIENT));
        json.addProperty("result", itemId(out));
        json.addProperty("experience", parseDouble(fields, "experience", 0.0D));
        json.addProperty("cookingtime", parseInt(fields, "cookingtime", 200));
    }

    // ---- 切石 ----

    private static void buildStonecutting(RecipeEditorMenu menu, JsonObject json) throws RecipeEditException {
        require(menu, RecipeEditorMenu.SINGLE_INGREDIENT, "life.editor.msg.no_input");
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        json.add("ingredient", ingredientJson(menu, RecipeEditorMenu.SINGLE_INGREDIENT));
        json.addProperty("result", itemId(out));
        // The count is clamped to 1–64, e.g. a stack of 0 writes 1.
        json.addProperty("count", Math.max(1, Math.min(64, out.m_41613_())));
    }

    // ---- 锻造 ----

    private static void buildSmithing(RecipeEditorMenu menu, JsonObject json) throws RecipeEditException {
        // Template, base, addition and output are all required and checked in that order; the
        // first missing one decides the message.
        require(menu, RecipeEditorMenu.SMITH_TEMPLATE, "life.editor.msg.no_input");
        require(menu, RecipeEditorMenu.SMITH_BASE, "life.editor.msg.no_input");
        require(menu, RecipeEditorMenu.SMITH_ADDITION, "life.editor.msg.no_input");
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        // 三个输入各自沿用 baseline 片段，result 走通用构造
        json.add("template", ingredientJson(menu, RecipeEditorMenu.SMITH_TEMPLATE));
        json.add("base", ingredientJson(menu, RecipeEditorMenu.SMITH_BASE));
        json.add("addition", ingredientJson(menu, RecipeEditorMenu.SMITH_ADDITION));
        json.add("result", resultJson(out));
    }

    // ---- 下落方块 ----

    private static void buildFalling(RecipeEditorMenu menu, JsonObject json, Map<String, String> fields)
            throws RecipeEditException {
        require(menu, RecipeEditorMenu.FALLING_BLOCK, "life.editor.msg.no_input");
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        json.add("falling_block", ingredientJson(menu, RecipeEditorMenu.FALLING_BLOCK));
        // Four input slots starting at INPUT_START are scanned; empty ones are skipped, so inputs
        // may be an empty array. Each entry carries its own count.
        JsonArray inputs = new JsonArray();
        for (int i = 0; i < 4; i++) {
            int slot = RecipeEditorMenu.INPUT_START + i;
            if (!stack(menu, slot).m_41619_()) {
                JsonObject entry = new JsonObject();
                entry.add("ingredient", ingredientJson(menu, slot));
                entry.addProperty("count", Math.max(1, stack(menu, slot).m_41613_()));
                inputs.add(entry);
            }
        }
        json.add("inputs", inputs);
        json.add("output", resultJson(out));
        // chance defaults to 1.0 and min_height to 0; neither is range-checked.
        json.addProperty("chance", parseDouble(fields, "chance", 1.0));
        json.addProperty("min_height", parseInt(fields, "min_height", 0));
    }

    // ---- 唱片机 ----

    private static void buildJukebox(RecipeEditorMenu menu, JsonObject json, Map<String, String> fields)
            throws RecipeEditException {
        require(menu, RecipeEditorMenu.RECORD, "life.editor.msg.no_input");
        json.add("record", ingredientJson(menu, RecipeEditorMenu.RECORD));
        // Inherit mode is on only when the field is exactly "true". vibration_ticks defaults to 40
        // in that mode and to 20 otherwise, and radius defaults to 4. Both are parsed before the
        // branch, so a bad number throws in either mode.
        boolean inherit = "true".equals(fields.get("inherit_decomposition"));
        int radius = parseInt(fields, "radius", 4);
        int vibrationTicks = parseInt(fields, "vibration_ticks", inherit ? 40 : 20);
        // In inherit mode no output is required and inputs, output and bonus are left out.
        if (inherit) {
            // 继承模式：只写 inherit_decomposition、radius 与 vibration_ticks
            json.addProperty("inherit_decomposition", true);
            json.addProperty("radius", radius);
            json.addProperty("vibration_ticks", vibrationTicks);
            return;
        }
        JsonArray inputs = new JsonArray();
        for (int i = 0; i < 4; i++) {
            int slot = RecipeEditorMenu.INPUT_START + i;
            if (!stack(menu, slot).m_41619_()) {
                JsonObject entry = new JsonObject();
                entry.add("ingredient", ingredientJson(menu, slot));
                entry.addProperty("count", Math.max(1, stack(menu, slot).m_41613_()));
                inputs.add(entry);
            }
        }
        json.add("inputs", inputs);
        // The output is checked only after the inputs are built, but a missing one still throws
        // and discards the object.
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        json.add("output", resultJson(out));
        // The bonus output is written only for an occupied slot, using itemJson rather than the
        // ingredient form, with its own count and a chance from bonus_chance defaulting to 1.0.
        if (!stack(menu, RecipeEditorMenu.BONUS_OUTPUT).m_41619_()) {
            JsonObject bonus = itemJson(stack(menu, RecipeEditorMenu.BONUS_OUTPUT));
            bonus.addProperty("count", Math.max(1, stack(menu, RecipeEditorMenu.BONUS_OUTPUT).m_41613_()));
            bonus.addProperty("chance", parseDouble(fields, "bonus_chance", 1.0));
            json.add("bonus_output", bonus);
        }
        json.addProperty("radius", radius);
        json.addProperty("vibration_ticks", vibrationTicks);
    }

    // ---- 生物掉落 ----

    private static void buildMobLoot(RecipeEditorMenu menu, JsonObject json, Map<String, String> fields)
            throws RecipeEditException {
        // The weapon is optional and written only when its slot is occupied.
        if (!stack(menu, RecipeEditorMenu.WEAPON).m_41619_()) {
            json.add("weapon", ingredientJson(menu, RecipeEditorMenu.WEAPON));
        }
        String mob = fields.getOrDefault("mob", "").trim();
        if (!mob.isEmpty()) {
            // The mob id must parse to a non-null ResourceLocation and be present in ENTITY_TYPES,
            // otherwise bad_entity.
            ResourceLocation mobId = ResourceLocation.m_135820_(mob);
            if (mobId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(mobId)) {
                throw new RecipeEditException("life.editor.msg.bad_entity");
            }
            json.addProperty("mob", mob);
        } else {
            // 未填 mob 时沿用原 JSON 中的 mob_tag
            RecipeEditContext ctx = menu.getContext();
            // A blank mob falls back to the original mob_tag; a recipe without one throws no_mob.
            // mob and mob_tag are therefore never both written.
            if (ctx == null || ctx.originalJson == null || !ctx.originalJson.has("mob_tag")) {
                throw new RecipeEditException("life.editor.msg.no_mob");
            }
            json.add("mob_tag", ctx.originalJson.get("mob_tag").deepCopy());
        }
        ItemStack out = require(menu, RecipeEditorMenu.OUTPUT, "life.editor.msg.no_output");
        json.add("output", resultJson(out));
        json.addProperty("chance", parseDouble(fields, "chance", 1.0));
        // 条件键：非空才写入
        String dimension = fields.getOrDefault("dimension", "").trim();
        if (!dimension.isEmpty()) json.addProperty("dimension", dimension);
        String biome = fields.getOrDefault("biome", "").trim();
        if (!biome.isEmpty()) json.addProperty("biome", biome);
        String minY = fields.getOrDefault("min_y", "").trim();
        // min_y and max_y are written only when non-blank, so the default 0 is never used, and bad
        // text throws bad_number.
        if (!minY.isEmpty()) json.addProperty("min_y", parseInt(fields, "min_y", 0));
        String maxY = fields.getOrDefault("max_y", "").trim();
        if (!maxY.isEmpty()) json.addProperty("max_y", parseInt(fields, "max_y", 0));
        // Unlike the other keys, weather is not trimmed, so a whitespace-only value is written as
        // is.
        String weather = fields.getOrDefault("weather", "");
        if (!weather.isEmpty()) json.addProperty("weather", weather);
        // 编辑器不编辑玩家效果/属性，原 JSON 中有则原样带回
        RecipeEditContext ctx = menu.getContext();
        // Copies are deep, so the built object shares no instances with the context's original
        // JSON.
        if (ctx != null && ctx.originalJson != null) {
            if (ctx.originalJson.has("player_effects")) {
                json.add("player_effects", ctx.originalJson.get("player_effects").deepCopy());
            }
            if (ctx.originalJson.has("player_attributes")) {
                json.add("player_attributes", ctx.originalJson.get("player_attributes").deepCopy());
            }
        }
    }

    // ---- 多方块结构 ----

    private static void buildMultiblock(RecipeEditorMenu menu, JsonObject json, Map<String, String> fields,
                                        List<String> rows) throws RecipeEditException {
        // 草图按空行分层
        List<List<String>> layers = new ArrayList<>();
        // Rows are split into layers at empty strings; runs of empty rows, or empty rows at either
        // end, produce no empty layer. E.g. ["AB", "", "", "CD"] gives two layers. A row of spaces
        // is not empty and stays a row.
        List<String> current = new ArrayList<>();
        for (String row : rows) {
            if (row.isEmpty()) {
                if (!current.isEmpty()) {
                    layers.add(current);
                    current = new ArrayList<>();
                }
                continue;
            }
            current.add(row);
        }
        if (!current.isEmpty()) layers.add(current);
        if (layers.isEmpty()) throw new RecipeEditException("life.editor.msg.no_structure");

        Map<Character, Integer> slotOfChar = new LinkedHashMap<>();
        for (List<String> layer : layers) {
            for (String row : layer) {
                for (int i = 0; i < row.length(); i++) {
                    char ch = row.charAt(i);
                    if (ch == ' ') continue;
                    // Only spaces and A–L are allowed. Each letter maps to KEY_START plus its
                    // offset, e.g. 'C' to KEY_START + 2, and the map keeps the order of first
                    // appearance.
                    if (ch < 'A' || ch > 'L') throw new RecipeEditException("life.editor.msg.bad_char");
                    slotOfChar.putIfAbsent(ch, RecipeEditorMenu.KEY_START + (ch - 'A'));
                }
            }
        }

        RecipeEditContext ctx = menu.getContext();
        JsonObject key = new JsonObject();
        for (char ch : slotOfChar.keySet()) {
            int slot = slotOfChar.get(ch);
            // An occupied key slot gives an ingredient; an empty one falls back to the preserved
            // definition for that letter, or throws key_missing. Key slots whose letter is not
            // used in the sketch are ignored.
            if (!stack(menu, slot).m_41619_()) {
                key.add(String.valueOf(ch), ingredientJson(menu, slot));
            } else if (ctx != null && ctx.preservedFluids.containsKey(ch)) {
                key.add(String.valueOf(ch), ctx.preservedFluids.get(ch).deepCopy()); // 空槽时沿用保留的原定义
            } else {
                throw new RecipeEditException("life.editor.msg.key_missing");
            }
        }
        JsonArray layersArr = new JsonArray();
        for (List<String> layer : layers) {
            JsonArray rowsArr = new JsonArray();
            // Rows are written exactly as typed; rows of different lengths are not checked against
            // each other.
            for (String row : layer) rowsArr.add(row);
            layersArr.add(rowsArr);
        }
        String activation = fields.getOrDefault("activation", "").trim();
        // activation must be one character naming a letter used in the sketch, e.g. "B" only when
        // B appears in some row.
        if (activation.length() != 1 || !key.has(activation)) {
            throw new RecipeEditException("life.editor.msg.bad_activation");
        }
        // result 必须是已注册的实体
        String result = fields.getOrDefault("result", "").trim();
        // A blank result is parsed as well, and a null or unregistered id throws bad_entity.
        ResourceLocation entityId = ResourceLocation.m_135820_(result);
        if (entityId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(entityId)) {
            throw new RecipeEditException("life.editor.msg.bad_entity");
        }

        // Every check has passed by this point, so layers, key, result and activation are written
        // together.
        json.add("layers", layersArr);
        json.add("key", key);
        json.addProperty("result", result);
        json.addProperty("activation", activation);

        // The repair item is optional and written only when its slot is occupied.
        if (!stack(menu, RecipeEditorMenu.REPAIR_ITEM).m_41619_()) {
            json.add("repair_item", ingredientJson(menu, RecipeEditorMenu.REPAIR_ITEM));
        }
    }
}
