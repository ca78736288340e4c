/*
 * Drives the recipe editor through EditorUi's static helpers (clicks at screen coordinates, slot
 * placement, text fields) and checks the files and loaded recipes that result on the server. Each
 * test starts from the j7 pack written by writePack and ends by closing the editor and cleaning
 * the world folder, so saved files, trash entries and deletions from one test do not reach the
 * next. Saves land in the world's datapacks/life_recipes pack, deleted recipes and replaced
 * originals go to life_recipes_trash, and recipe asks the running server whether an id is loaded
 * right now.
 */
package com.norvanix.life.editor;

import static com.norvanix.life.editor.EditorUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.client.RecipeEditorScreen;
import com.norvanix.life.client.RecipeTrashScreen;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.editor.EditorSavePacket;
import com.norvanix.life.network.editor.EditorTrashRestorePacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 37, 38 and 41: saving, deleting into the trash and the trash screen; the save and restore rules. */
class EditorSaveTest {
    /**
     * Every pack and trash path below is resolved from this world folder.
     */
    private static final Path WORLD = TestGame.game().world;

    @BeforeEach
    void pack() {
        writePack();
    }

    @AfterEach
    void clean() {
        close();
        cleanWorld();
    }

    /**
     * Returns null for an id the server does not currently hold, so deletions can be checked with
     * assertNull.
     */
    private static Recipe<?> recipe(String id) {
        return TestGame.game().server.m_129894_().m_44043_(new ResourceLocation(id)).orElse(null);
    }

    private static Path packFile(String ns, String path) {
        return WORLD.resolve("datapacks/life_recipes/data/" + ns + "/recipes/" + path + ".json");
    }

    /**
     * The trash keeps the data/<namespace>/recipes layout; only j7 recipes are deleted in these
     * tests.
     */
    private static Path trashFile(String path) {
        return WORLD.resolve("life_recipes_trash/data/j7/recipes/" + path + ".json");
    }

    /** Selects the first recipe of a tab and deletes it: Delete, then Confirm. */
    private static void deleteFirst(int tab) {
        // Delete and Confirm share position 326,13: the first click turns the button into Confirm,
        // which is checked, and the second click deletes.
        tab(tab);
        row(0);
        click(326, 13);
        assertEquals("Confirm", widget("Confirm").m_6035_().getString());
        click(326, 13);
    }

    @Test
    void saveWritesTheDatapackJsonAndInjectsTheRecipe() throws Exception {
        open();
        // 194,13 starts a new recipe; with paper in output slot 9, one tick lets the file name
        // field follow the output's path.
        click(194, 13);
        place("paper", 9);
        MC.tick();
        assertTrue(texts().contains("paper"), "the file name follows the output");
        // Saving at 282,13 is refused while the grid is empty.
        click(282, 13);
        assertTrue(shows("Add at least one input"));

        // Two emeralds at slots 0 and 4 meet the input rule; the shaped pattern asserted below
        // records where they were placed.
        place("emerald", 0);
        place("emerald", 4);
        click(282, 13);
        assertTrue(shows("Saved life:paper"));
        // The first save also creates the pack's pack.mcmeta.
        assertTrue(Files.exists(WORLD.resolve("datapacks/life_recipes/pack.mcmeta")));
        var json = JsonParser.parseString(Files.readString(packFile("life", "paper"))).getAsJsonObject();
        assertEquals("minecraft:crafting_shaped", json.get("type").getAsString());
        assertEquals("[\"A \",\" B\",\"  \"]", json.get("pattern").toString());
        // The saved recipe is loaded on the running server without a reload and produces paper.
        Recipe<?> recipe = recipe("life:paper");
        assertEquals("minecraft:paper", BuiltInRegistries.f_257033_.m_7981_(recipe.m_8043_(null).m_41720_()).toString());
        assertTrue(texts().contains("life:paper"), "the list is reloaded");
        // A full reload then reads the written file, proving the pack is loadable on its own.
        TestGame.game().server.reload();
        assertNotNull(recipe("life:paper"), "the saved pack loads");
    }

    @Test
    void saveRefusesBadPathsNamespacesAMissingOutputAndAnUnknownType() {
        open();
        tab(6);
        place("chest", 10);
        // Paths that climb out with .. and the empty path are all refused as file names before
        // anything is written.
        for (String path : List.of("../x", "a/../../b", "")) {
            fill(395, 35, path);
            click(282, 13);
            assertTrue(shows("Invalid file name"), path);
        }
        // Sent straight to the server with the namespace "Life"; the uppercase letter is refused.
        ModNetworking.sendToServer(new EditorSavePacket("minecraft:stonecutting", "Life", "x", Map.of(), List.of()));
        assertTrue(shows("Invalid namespace"));
        // A valid name with only an input in slot 10 is refused until output slot 9 is filled.
        fill(395, 35, "j7_cut");
        click(282, 13);
        assertTrue(shows("Set an output"));
        place("paper", 9);
        ModNetworking.sendToServer(new EditorSavePacket("minecraft:crafting_special_x", "life", "j7_cut", Map.of(), List.of()));
        assertTrue(shows("Unknown recipe type"));
        // None of the refused saves created even the pack's data folder.
        assertFalse(Files.exists(WORLD.resolve("datapacks/life_recipes/data")));
    }

    @Test
    void saveThenLoadRoundTripsEveryType() throws Exception {
        open();
        // For each source type: search its id, load the first row, snapshot the 36 slots and
        // visible texts, save, and check the serializer and file. Modify (238,13) then loads the
        // saved recipe back, which must match the snapshot, and a second save must write the same
        // bytes. The substring drops the "j7:" prefix.
        for (String type : SOURCES.keySet()) {
            String id = sourceId(type);
            String path = id.substring(3);
            fill(18, 249, id);
            row(0);
            assertTrue(shows("Editing " + id), type);
            List<String> slots = new ArrayList<>();
            for (int i = 0; i < 36; i++) {
                slots.add(slot(i).toString());
            }
            List<String> loaded = texts();
            click(282, 13);
            assertTrue(shows("Saved " + id), type);
            assertEquals(type, BuiltInRegistries.RECIPE_SERIALIZER.m_7981_(recipe(id).m_7707_()).toString());
            String first = Files.readString(packFile("j7", path));

            click(238, 13);
            for (int i = 0; i < 36; i++) {
                assertEquals(slots.get(i), slot(i).toString(), type + " slot " + i);
            }
            assertEquals(loaded, texts(), type);
            click(282, 13);
            assertEquals(first, Files.readString(packFile("j7", path)), type);
        }
    }

    @Test
    void deleteBacksUpAndBlacklistsTheRecipeAcrossAReload() throws Exception {
        open();
        // Loading and saving the smoking recipe first puts a copy in life_recipes, so the delete
        // must remove that file too.
        tab(4);
        row(0);
        click(238, 13);
        click(282, 13);
        assertTrue(Files.exists(packFile("j7", "smoking")));
        deleteFirst(4);
        assertTrue(shows("Deleted j7:smoking (moved to the trash)"));
        assertFalse(Files.exists(packFile("j7", "smoking")));
        assertFalse(texts().contains("j7:smoking"));
        assertTrue(Files.exists(trashFile("smoking")));
        assertNull(recipe("j7:smoking"));

        // The deletion survives a reload while the other j7 recipes stay.
        TestGame.game().server.reload();
        assertNull(recipe("j7:smoking"), "the blacklist outlives the reload");
        assertNotNull(recipe("j7:smelting"));

        // Leaving this world and starting another that holds the same pack: the deletion stays here.
        MinecraftServer world = TestGame.game().server;
        // A second world is made inside this world's folder and the j7_editor pack copied there.
        // Files.walk lists each directory before its contents, so directories are copied before
        // their files.
        Path other = WORLD.resolve("other-world");
        world.stop();
        try (Stream<Path> files = Files.walk(WORLD.resolve("datapacks/j7_editor"))) {
            Files.createDirectories(other.resolve("datapacks"));
            for (Path file : files.toList()) {
                Files.copy(file, other.resolve(WORLD.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
            }
            // The second world still loads j7:smoking: the deletion belongs to the world where it
            // was made.
            MinecraftServer next = new MinecraftServer(other);
            next.start();
            assertNotNull(next.m_129894_().m_44043_(new ResourceLocation("j7:smoking")).orElse(null), "another world keeps its recipes");
            next.stop();
        } finally {
            // The original world is restarted even if the check fails, so the remaining assertions
            // and tests run against it.
            world.start();
        }
        assertNull(recipe("j7:smoking"));
    }

    @Test
    void trashScreenListsPreviewsRestoresAndDeletesForever() {
        open();
        // Deleting the first recipe of tabs 3 and 5 puts j7:blasting and j7:campfire_cooking in
        // the trash; 370,13 opens the trash screen.
        deleteFirst(3);
        deleteFirst(5);
        click(370, 13);
        RecipeTrashScreen trash = assertInstanceOf(RecipeTrashScreen.class, MC.f_91080_);
        // The trash panel is 500 by 240 and centred; its first list row is at +30,+24, and the
        // next row is 20 px lower.
        int x = (trash.f_96543_ - 500) / 2 + 30;
        int y = (trash.f_96544_ - 240) / 2 + 24;
        // Rows are cut to the list's width; the tooltip of a hovered row gives the whole id.
        assertTrue(MC.render(x, y, 0).lines().contains("tooltip [" + x + "," + y + "] \"j7:blasting\" | \"item.minecraft.emerald\""));
        assertTrue(MC.render(x, y + 20, 0).lines().stream().anyMatch(l -> l.contains("\"j7:campfire_cooking\"")));

        trash.m_6375_(x, y, 0);
        assertTrue(MC.render(0, 0, 0).texts().containsAll(List.of("Type: Blasting", "Result:", "Inputs:")));
        // The buttons along the bottom are at y + 196: restore at x + 200, delete forever at x +
        // 292, back at x + 384.
        trash.m_6375_(x + 200, y + 196, 0);
        assertTrue(MC.render(0, 0, 0).texts().contains("Restored j7:blasting"));
        assertNotNull(recipe("j7:blasting"));
        assertTrue(Files.exists(packFile("j7", "blasting")));
        assertFalse(Files.exists(trashFile("blasting")));
        // With the source pack gone, the recipe still loads from the restored life_recipes file,
        // so the deletion no longer hides it.
        TestPacks.remove("j7_editor");
        assertNotNull(recipe("j7:blasting"), "the restored file loads without its source pack, and the blacklist is lifted");

        // After the restore, campfire cooking is the only row, so clicking the first row selects
        // it for deletion forever.
        trash.m_6375_(x, y, 0);
        trash.m_6375_(x + 292, y + 196, 0);
        assertFalse(Files.exists(trashFile("campfire_cooking")));
        assertTrue(MC.render(0, 0, 0).texts().contains("The trash is empty"));
        trash.m_6375_(x + 384, y + 196, 0);
        assertInstanceOf(RecipeEditorScreen.class, MC.f_91080_);
    }

    @Test
    void saveBacksUpTheOriginalOnceAndRestoreBringsItBack() throws Exception {
        open();
        fill(18, 249, "j7:stonecutting");
        row(0);
        // One wheel notch over the output at 358,74 raises its count before each save: 4, then 5,
        // then 6. The trash still holds 4, so only the original is backed up, not the first save.
        scroll(358, 74, 1);
        click(282, 13);
        scroll(358, 74, 1);
        click(282, 13);
        assertEquals(6, JsonParser.parseString(Files.readString(packFile("j7", "stonecutting"))).getAsJsonObject().get("count").getAsInt());
        assertEquals(4, JsonParser.parseString(Files.readString(trashFile("stonecutting"))).getAsJsonObject().get("count").getAsInt());

        // Restoring puts the original count of 4 back in both the file and the loaded recipe and
        // empties the trash entry, so a second restore finds nothing.
        ModNetworking.sendToServer(new EditorTrashRestorePacket("j7:stonecutting"));
        assertEquals(4, JsonParser.parseString(Files.readString(packFile("j7", "stonecutting"))).getAsJsonObject().get("count").getAsInt());
        assertEquals(4, recipe("j7:stonecutting").m_8043_(null).m_41613_());
        assertFalse(Files.exists(trashFile("stonecutting")));
        ModNetworking.sendToServer(new EditorTrashRestorePacket("j7:stonecutting"));
        assertTrue(shows("Recipe not found"));
    }
}
