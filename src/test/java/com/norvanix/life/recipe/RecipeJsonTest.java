/*
 * Writes sixteen recipe files, each with one fault or none, plus one infusion recipe, into a
 * single data pack and reloads the server. It then checks that the recipe manager holds exactly
 * the ids ending in "_ok". It also checks that the infusion loader stored nothing for the item
 * checked at the end. The pack stays in the world until every test in the class has run.
 */
package com.norvanix.life.recipe;

import static com.norvanix.life.recipe.RecipePack.loaded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norvanix.life.TestPacks;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Each of the mod's recipe serializers refuses malformed JSON or an unknown id, so the recipe manager skips the file; so
 * does the infusion loader.
 */
class RecipeJsonTest {
    /**
     * Pack name shared with the infusion file written below, so one removal clears both.
     */
    private static final RecipePack PACK = new RecipePack("j6_json");

    @AfterAll
    static void unpack() {
        // Deletes the pack so these recipes cannot leak into test classes that run later.
        PACK.remove();
    }

    @Test
    void malformedRecipesAreRefusedWellFormedOnesLoad() {
        // The same item object serves as falling block, record, output, key entry and ingredient,
        // so only the fault under test differs between entries.
        String gem = "{'item':'life:purpurite_gem'}";
        // Left open with a trailing comma; each structure entry appends its own layers, key,
        // activation and closing brace.
        String structure = "{'type':'life:multiblock_structure','result':'minecraft:zombie',";
        // Map.ofEntries throws on a duplicate key, so every id must be distinct; the "_ok" suffix
        // alone decides what is expected to load.
        Map<String, String> files = Map.ofEntries(
                Map.entry("falling_ok", "{'type':'life:falling_block_crafting','falling_block':" + gem + ",'inputs':[],'output':" + gem + "}"),
                Map.entry("falling_no_inputs", "{'type':'life:falling_block_crafting','falling_block':" + gem + ",'output':" + gem + "}"),
                Map.entry("falling_no_block", "{'type':'life:falling_block_crafting','inputs':[],'output':" + gem + "}"),
                Map.entry("jukebox_inherit_ok", "{'type':'life:jukebox_crafting','record':" + gem + ",'inherit_decomposition':true}"),
                Map.entry("jukebox_no_output", "{'type':'life:jukebox_crafting','record':" + gem + ",'inputs':[]}"),
                Map.entry("loot_ok", "{'type':'life:mob_loot','output':" + gem + "}"),
                Map.entry("loot_no_output", "{'type':'life:mob_loot','mob':'minecraft:zombie'}"),
                Map.entry("loot_unknown_mob", "{'type':'life:mob_loot','mob':'j6:no_such_mob','output':" + gem + "}"),
                Map.entry("structure_ok", structure + "'layers':[['J P']],'key':{'J':" + gem + ",'P':" + gem + "},'activation':'J'}"),
                Map.entry("structure_unknown_char", structure + "'layers':[['JX']],'key':{'J':" + gem + "},'activation':'J'}"),
                Map.entry("structure_activation_not_in_key", structure + "'layers':[['P']],'key':{'P':" + gem + "},'activation':'J'}"),
                Map.entry("structure_long_key", structure + "'layers':[['J']],'key':{'J':" + gem + ",'PP':" + gem + "},'activation':'J'}"),
                Map.entry("structure_too_wide", structure + "'layers':[['JJJJJJJJJ']],'key':{'J':" + gem + "},'activation':'J'}"),
                Map.entry("structure_bad_result", structure.replace("minecraft:zombie", "No Mob!") + "'layers':[['J']],'key':{'J':" + gem + "},'activation':'J'}"),
                Map.entry("soul_ok", "{'type':'life:soul_charge','ingredient':" + gem + "}"),
                Map.entry("soul_no_ingredient", "{'type':'life:soul_charge','soul':5}"));
        // put only queues the files and turns single quotes into double; nothing reaches disk
        // until reload.
        files.forEach(PACK::put);
        // An infusion recipe naming an unregistered item is skipped, not stored under air.
        TestPacks.write("j6_json", "j6/infusion_recipes/unknown.json", "{\"ingredient\": \"j6:no_such_item\", \"effect\": {\"id\": \"minecraft:poison\"}}");
        // One reload covers the queued recipes and the infusion file written just before.
        PACK.reload();
        // Runs after the reload so the loader has already seen the unknown-item file.
        assertFalse(InfusionRecipeLoader.RECIPES.containsKey(Items.f_41852_));

        // TreeMaps sort by id, so on failure both maps print in the same order and the wrong ids
        // line up.
        Map<String, Boolean> result = new TreeMap<>();
        files.keySet().forEach(id -> result.put(id, loaded(id)));
        Map<String, Boolean> expected = new TreeMap<>();
        // For example "structure_ok" maps to true, while "structure_too_wide" (nine characters in
        // one row) maps to false.
        files.keySet().forEach(id -> expected.put(id, id.endsWith("_ok")));
        assertEquals(expected, result);
    }
}
