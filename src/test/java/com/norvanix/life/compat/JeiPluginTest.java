/*
 * Tests the JEI plugin against recipes written into a data pack named j8_jei. Each test queues
 * recipe files with recipe, then reloadAndRun writes the pack and runs a new JEIPlugin against a
 * Recorder. The Recorder keeps the registered categories, catalysts, visible and hidden recipes
 * and slot layouts for the assertions. The checks cover category and catalyst order, slot
 * positions and tooltips, recipes the plugin derives (falling-block compression, jukebox
 * variants), JEIHider's hide and stash paths, and the multiblock size filter. After each test the
 * pack is removed, the plugin registers again and JEIHider is pointed back at game.jei, so no
 * recipe or hidden state carries over.
 */
package com.norvanix.life.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.compat.jei.FallingBlockRecipeCategory;
import com.norvanix.life.compat.jei.JEIHider;
import com.norvanix.life.compat.jei.JEIPlugin;
import com.norvanix.life.compat.jei.JukeboxRecipeCategory;
import com.norvanix.life.compat.jei.MobLootRecipeCategory;
import com.norvanix.life.compat.jei.MultiblockStructureRecipeCategory;
import com.norvanix.life.recipe.Jukebox.JukeboxRecipe;
import com.norvanix.life.recipe.falling.FallingBlockRecipe;
import com.norvanix.life.recipe.loot.MobLootRecipe;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.standin.Recorder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 43: the JEI plugin over a world's data-pack recipes, and JEIHider. */
class JeiPluginTest {
    /**
     * Shared game; its jei value is handed back to JEIHider after each test.
     */
    private final Launcher game = TestGame.game();
    /**
     * Alternating entries, a file path followed by its content, in the order TestPacks.write
     * receives them; JUnit makes a new test instance per method, so the list starts empty for each
     * test.
     */
    private final List<String> files = new ArrayList<>();

    /**
     * Each file goes to j8/recipes/<name>.json, giving the recipe id j8:<name>. Single quotes
     * become double quotes so the JSON needs no escaping: {'item':'x'} is written as {"item":"x"}.
     * Any apostrophe inside a value is turned into a quote as well.
     */
    private void recipe(String name, String json) {
        files.add("j8/recipes/" + name + ".json");
        files.add(json.replace('\'', '"'));
    }

    /** Writes the recipes into the data pack, reloads and runs the plugin as JEI does on a fresh runtime. */
    private Recorder reloadAndRun() {
        // The list becomes the path/content argument array, so a recipe call must always add both
        // entries to keep the pairs aligned.
        TestPacks.write("j8_jei", files.toArray(String[]::new));
        return new Recorder().run(new JEIPlugin());
    }

    @AfterEach
    void removePack() {
        TestPacks.remove("j8_jei");
        // With the pack gone, the plugin registers once more into a Recorder that is thrown away,
        // and JEIHider goes back to game.jei so later hides do not reach this test's Recorder.
        new JEIPlugin().registerRecipes(new Recorder());
        JEIHider.setRecipeManager(game.jei);
    }

    /**
     * Formats a stack as its registry id plus count, for example "minecraft:emerald x9", so
     * layouts compare as plain strings.
     */
    private static String id(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_();
    }

    /**
     * Recipe ids of the visible recipes, sorted so the assertion does not depend on registration
     * order.
     */
    private static List<String> ids(Recorder jei, RecipeType<?> type) {
        return jei.visible(type).stream().map(r -> ((Recipe<?>) r).m_6423_().toString()).sorted().toList();
    }

    /**
     * Builds a multiblock recipe with height - 1 layers of depth rows, each row width P
     * characters, followed by a final layer holding only the C activation block. Example:
     * structure(2, 1, 2) gives layers [['PP'],['C']]. Height counts the C layer, so height 1 gives
     * just [['C']]; then nCopies returns nothing and the ternary leaves out the comma.
     */
    private static String structure(int width, int depth, int height) {
        String row = "'" + "P".repeat(width) + "'";
        String layer = "[" + String.join(",", Collections.nCopies(depth, row)) + "]";
        String layers = String.join(",", Collections.nCopies(height - 1, layer));
        return "{'type':'life:multiblock_structure','layers':[" + (height > 1 ? layers + "," : "") + "['C']],"
                + "'key':{'P':{'item':'life:purpurite_block'},'C':{'item':'minecraft:carved_pumpkin'}},"
                + "'result':'minecraft:iron_golem','activation':'C'}";
    }

    @Test
    void pluginShowsFourCategoriesWithRecipesLayoutsAndCatalysts() {
        // Seven inputs, two of them counted (2 emeralds, 3 green apples), used to check how a grid
        // of seven is laid out.
        recipe("seven", "{'type':'life:falling_block_crafting','falling_block':{'item':'minecraft:anvil'},'inputs':["
                + "{'ingredient':{'item':'minecraft:emerald'},'count':2},{'ingredient':{'item':'minecraft:paper'}},"
                + "{'ingredient':{'item':'minecraft:netherite_ingot'}},{'ingredient':{'item':'minecraft:nether_star'}},"
                + "{'ingredient':{'item':'minecraft:glass_bottle'}},{'ingredient':{'item':'minecraft:honey_bottle'}},"
                + "{'ingredient':{'item':'life:green_apple'},'count':3}],"
                + "'output':{'item':'life:purpurite_gem'},'chance':0.5,'min_height':3}");
        // Nine emeralds to one block: the source of the derived compression recipe.
        recipe("pack", "{'type':'minecraft:crafting_shaped','pattern':['EEE','EEE','EEE'],'key':{'E':{'item':'minecraft:emerald'}},"
                + "'result':{'item':'life:purpurite_block'}}");
        // One block back to 9 emeralds: the only decomposition recipe here, so the inheriting
        // jukebox recipe below yields exactly one variant.
        recipe("unpack", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'life:purpurite_block'}],"
                + "'result':{'item':'minecraft:emerald','count':9}}");
        // No inputs are given; inherit_decomposition asks for them to be taken from decomposition
        // recipes.
        recipe("disc", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},'inherit_decomposition':true}");
        recipe("loot", "{'type':'life:mob_loot','weapon':{'item':'life:pink_sword'},'mob':'minecraft:zombie',"
                + "'output':{'item':'minecraft:emerald','count':2}}");
        // Two layers, PPP and " C ": four non-space positions, so four slots in the layout.
        recipe("golem", "{'type':'life:multiblock_structure','layers':[['PPP'],[' C ']],"
                + "'key':{'P':{'item':'life:purpurite_block'},'C':{'item':'minecraft:carved_pumpkin'}},"
                + "'result':'minecraft:iron_golem','activation':'C'}");
        Recorder jei = reloadAndRun();

        // Categories are registered in this fixed order, each catalyst list keyed in the same
        // order with one stack apiece: chipped anvil, jukebox, chest, carved pumpkin.
        assertEquals(List.of(FallingBlockRecipeCategory.TYPE, JukeboxRecipeCategory.TYPE, MobLootRecipeCategory.TYPE,
                MultiblockStructureRecipeCategory.TYPE), List.copyOf(jei.categories.keySet()));
        assertEquals(List.copyOf(jei.categories.keySet()), List.copyOf(jei.catalysts.keySet()));
        assertEquals(List.of("minecraft:chipped_anvil x1", "minecraft:jukebox x1", "minecraft:chest x1", "minecraft:carved_pumpkin x1"),
                jei.catalysts.values().stream().flatMap(List::stream).map(JeiPluginTest::id).toList());

        // Falling: the data-pack recipe and the compression recipe made from the 9-emerald crafting recipe.
        assertEquals(List.of("j8:life_falling_compress/pack", "j8:seven"), ids(jei, FallingBlockRecipeCategory.TYPE));
        // The derived recipe is told apart by its path prefix; its id
        // j8:life_falling_compress/pack names the crafting recipe it came from.
        FallingBlockRecipe compress = (FallingBlockRecipe) jei.visible(FallingBlockRecipeCategory.TYPE).stream()
                .filter(r -> ((FallingBlockRecipe) r).m_6423_().m_135815_().startsWith("life_falling")).findFirst().orElseThrow();
        Recorder.Layout layout = jei.layout(FallingBlockRecipeCategory.TYPE, compress);
        // The compression layout is the falling block, the nine emeralds as one stack of 9, then
        // the output block.
        assertEquals(List.of("minecraft:anvil x1", "minecraft:emerald x9", "life:purpurite_block x1"),
                layout.slots.stream().map(s -> id(s.stacks.get(0))).toList());
        FallingBlockRecipe seven = (FallingBlockRecipe) jei.visible(FallingBlockRecipeCategory.TYPE).stream()
                .filter(r -> r != compress).findFirst().orElseThrow();
        layout = jei.layout(FallingBlockRecipeCategory.TYPE, seven);
        // After the falling block at 10,19, the seven inputs fill a grid three wide with 18 px
        // between slots (x 42, 60, 78; y 10, 28). The seventh input sits alone under the middle
        // column at 60,46, and the output is at 100,19.
        assertEquals(List.of("10,19", "42,10", "60,10", "78,10", "42,28", "60,28", "78,28", "60,46", "100,19"),
                layout.slots.stream().map(s -> s.x + "," + s.y).toList());
        // Index 7 is the seventh input, the 3 green apples, and its slot tooltip has a single
        // line.
        assertEquals("life:green_apple x3", id(layout.slots.get(7).stacks.get(0)));
        assertEquals(1, layout.slots.get(7).tooltip().size());

        // Jukebox: the inheriting recipe is replaced by one variant per decomposition recipe.
        List<Object> discs = jei.visible(JukeboxRecipeCategory.TYPE);
        assertEquals(1, discs.size());
        // The one variant takes its input and output from the unpack recipe: record at 10,12,
        // block at 46,20, nine emeralds at 138,30.
        layout = jei.layout(JukeboxRecipeCategory.TYPE, (JukeboxRecipe) discs.get(0));
        assertEquals(List.of("10,12:life:bamboo_tube x1", "46,20:life:purpurite_block x1", "138,30:minecraft:emerald x9"),
                layout.slots.stream().map(s -> s.x + "," + s.y + ":" + id(s.stacks.get(0))).toList());

        // Mob loot: weapon, the zombie's spawn egg and output.
        layout = jei.layout(MobLootRecipeCategory.TYPE, (MobLootRecipe)
                jei.visible(MobLootRecipeCategory.TYPE).get(0));
        // The zombie is shown as its spawn egg in the second slot, under the weapon.
        assertEquals(List.of("14,14:life:pink_sword x1", "14,42:minecraft:zombie_spawn_egg x1", "178,28:minecraft:emerald x2"),
                layout.slots.stream().map(s -> s.x + "," + s.y + ":" + id(s.stacks.get(0))).toList());

        // Multiblock: one slot per non-space position, layer by layer.
        layout = jei.layout(MultiblockStructureRecipeCategory.TYPE,
                (MultiblockStructureRecipe) jei.visible(MultiblockStructureRecipeCategory.TYPE).get(0));
        // The PPP row takes x 24, 42, 60 at y 10; spaces get no slot, so C in the second layer
        // lands at 42,36 under the middle P.
        assertEquals(List.of("24,10", "42,10", "60,10", "42,36"), layout.slots.stream().map(s -> s.x + "," + s.y).toList());

        // Runtime: JEIHider now hides through this runtime's recipe manager.
        JEIHider.hide((Recipe<?>) jei.visible(MobLootRecipeCategory.TYPE).get(0));
        assertTrue(jei.visible(MobLootRecipeCategory.TYPE).isEmpty());
    }

    @Test
    void jukeboxOverflowSlotSitsBesideTheGridAndListsLeftovers() {
        // Sixteen emeralds, a tag input and 3 purpurite gems: eighteen inputs, more than the grid
        // holds.
        String emerald = "{'ingredient':{'item':'minecraft:emerald'}},";
        recipe("many", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},'inputs':[" + emerald.repeat(16)
                + "{'ingredient':{'tag':'j8:none'}},{'ingredient':{'item':'life:purpurite_gem'},'count':3}],"
                + "'output':{'item':'minecraft:nether_star'}}");
        Recorder jei = reloadAndRun();
        Recorder.Layout layout = jei.layout(JukeboxRecipeCategory.TYPE, (JukeboxRecipe) jei.visible(JukeboxRecipeCategory.TYPE).get(0));
        Recorder.Slot last = layout.slots.get(16);
        Recorder.Slot overflow = layout.slots.get(17);
        // Slot 16 is the last grid slot at 106,80; the overflow slot must start at least one slot
        // width (18 px) to its right, so the two do not overlap.
        assertEquals("106,80", last.x + "," + last.y);
        assertTrue(overflow.x - last.x >= 18, overflow.x + "," + overflow.y);
        // The overflow tooltip is a heading and one indented line per leftover; the 3 gems are
        // listed and no line names the tag input.
        assertEquals(List.of("More inputs:", "  Purpurite Gem x3"), overflow.tooltip().stream().map(c -> c.getString()).toList());
    }

    @Test
    void hiderHidesAStashedDeletedRecipeWithItsInheritedVariants() {
        recipe("unpack", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'life:purpurite_block'}],"
                + "'result':{'item':'minecraft:emerald','count':9}}");
        recipe("unpack_gem", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'life:purpurite_gem'}],"
                + "'result':{'item':'minecraft:paper','count':2}}");
        recipe("disc", "{'type':'life:jukebox_crafting','record':{'item':'life:bamboo_tube'},'inherit_decomposition':true}");
        Recorder jei = reloadAndRun();
        // Two decomposition recipes, so the inheriting disc recipe appears as two jukebox
        // variants.
        assertEquals(2, jei.visible(JukeboxRecipeCategory.TYPE).size());

        // The editor stashes the recipe before deleting it and hides it once the delete succeeded.
        JEIHider.stashPending(game.server.m_129894_().m_44043_(new ResourceLocation("j8", "disc")).orElseThrow());
        JEIHider.hidePending();
        assertTrue(jei.visible(JukeboxRecipeCategory.TYPE).isEmpty());

        // A failed delete releases the stash: nothing is hidden.
        JEIHider.stashPending(game.server.m_129894_().m_44043_(new ResourceLocation("j8", "unpack")).orElseThrow());
        JEIHider.clearPending();
        JEIHider.hidePending();
        assertTrue(jei.hidden.keySet().stream().noneMatch(t -> t.getUid().m_135815_().equals("crafting")));
    }

    @Test
    void multiblockSizeFilterKeepsAtMostFiveByFiveByFour() {
        // fits is exactly 5 by 5 by 4 with the C layer counted; wide is 6 across, deep 6 rows,
        // tall 5 layers, so each breaks one limit and only fits remains.
        recipe("fits", structure(5, 5, 4));
        recipe("wide", structure(6, 1, 2));
        recipe("deep", structure(1, 6, 2));
        recipe("tall", structure(1, 1, 5));
        Recorder jei = reloadAndRun();

        assertEquals(List.of("j8:fits"), ids(jei, MultiblockStructureRecipeCategory.TYPE));
    }
}
