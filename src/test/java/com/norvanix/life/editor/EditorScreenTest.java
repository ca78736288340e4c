/*
 * Drives the recipe editor screen through EditorUi helpers (clicks on toolbar and tab positions,
 * wheel over slots, keys and typing) and checks screen texts, slot contents on the client and
 * server menus, and the JSON saved in the world's life_recipes pack. writePack runs once before
 * all tests and cleanWorld once after them, while the editor is closed after each test. The tests
 * therefore share one j7 pack, and files saved by one test stay until the class ends. The last
 * test moves and scales the window and then restores the client config.
 */
package com.norvanix.life.editor;

import static com.norvanix.life.editor.EditorUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvanix.life.ClientConfig;
import com.norvanix.life.TestGame;
import com.norvanix.life.block.RecipeEditorMenu;
import com.norvanix.life.client.RecipeEditorScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 34-36, 39, 40 and 42: the recipe editor screen driven by clicks, wheel, keys and typing. */
class EditorScreenTest {
    @BeforeAll
    static void pack() {
        writePack();
    }

    @AfterEach
    void closeEditor() {
        close();
    }

    @AfterAll
    static void clean() {
        cleanWorld();
    }

    /**
     * An empty stack gives "" and any other stack "id xN", so slot checks compare plain strings.
     */
    private static String id(ItemStack stack) {
        return stack.m_41619_() ? "" : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString() + " x" + stack.m_41613_();
    }

    /**
     * Reads a recipe this class saved in the life namespace of the world's life_recipes pack.
     */
    private static JsonObject saved(String path) throws Exception {
        Path file = TestGame.game().world.resolve("datapacks/life_recipes/data/life/recipes/" + path + ".json");
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void editorItemOpensTheEditorForCreativePlayersOnly() {
        // A survival player is refused: no screen, no server menu, and the refusal is the newest
        // chat message.
        ServerPlayer survival = player(false);
        useEditor(survival);
        assertNull(MC.f_91080_);
        assertNull(survival.f_36096_);
        assertEquals("Only creative players can use the recipe editor", survival.messages.get(survival.messages.size() - 1).getString());

        RecipeEditorScreen screen = open();
        assertInstanceOf(RecipeEditorMenu.class, TestGame.player().f_36096_);
        // The client screen's menu and the server player's menu are different objects, so later
        // checks read the server side on its own.
        assertTrue(screen.m_6262_() != TestGame.player().f_36096_, "client and server menus are separate");
        assertTrue(texts().contains("Recipe Editor"));
    }

    @Test
    void typeTabsListTheirRecipesAndAClickSelectsOne() {
        open();
        List<String> shown = texts();
        // All twelve type tabs are shown; the first tab lists j7:crafting_shaped, and Modify stays
        // disabled until a row is selected.
        assertTrue(shown.containsAll(List.of("Shaped", "Shapeless", "Smelting", "Blasting", "Smoking", "Campfire", "Stonecutting",
                "Smithing", "Falling Block", "Jukebox", "Mob Loot", "Multiblock")));
        assertTrue(shown.contains("j7:crafting_shaped"));
        assertFalse(widget("Modify").f_93623_);

        tab(2);
        shown = texts();
        assertTrue(shown.contains("j7:smelting"));
        assertFalse(shown.contains("j7:crafting_shaped"));
        row(0);
        assertTrue(shows("Selected j7:smelting"));
        assertTrue(widget("Modify").f_93623_);
    }

    @Test
    void modifyLoadsARecipeThenSlotsAndCountsAreEditedAndNewClearsIt() {
        open();
        tab(2);
        row(0);
        // Modify loads smelting: input paper in slot 10, output emerald in slot 9, plus its 0.5
        // and 100 field values.
        click(238, 13);
        assertEquals("minecraft:paper x1", id(slot(10)));
        assertEquals("minecraft:emerald x1", id(slot(9)));
        List<String> shown = texts();
        assertTrue(shown.containsAll(List.of("0.5", "100", "Editing j7:smelting")));

        place("nether_star", 10);
        assertEquals("minecraft:nether_star x1", id(slot(10)));
        RecipeEditorMenu server = (RecipeEditorMenu) TestGame.player().f_36096_;
        // A stack placed through the client menu also appears in the server menu's container slot
        // 10.
        assertEquals("minecraft:nether_star x1", id(server.getEditorContainer().m_8020_(10)));

        // Two notches over the centre of slot 9 (its corner + 8) raise the count from 1 to 3;
        // after a tick the count field shows 3, and typing 7 into it sets the server stack to 7.
        scroll(RecipeEditorMenu.SLOT_X[9] + 8, RecipeEditorMenu.SLOT_Y[9] + 8, 2);
        assertEquals("minecraft:emerald x3", id(slot(9)));
        MC.tick();
        assertTrue(texts().contains("3"));
        fill(395, 71, "7");
        assertEquals("minecraft:emerald x7", id(server.getEditorContainer().m_8020_(9)));

        // A Shift-click empties the slot.
        holding(GLFW.GLFW_KEY_LEFT_SHIFT, () -> clickSlot(10, 0));
        assertTrue(slot(10).m_41619_());

        // New clears the slots and resets the fields to 0.0 and 200.
        click(194, 13);
        assertTrue(slot(9).m_41619_());
        assertTrue(texts().containsAll(List.of("0.0", "200")));
    }

    @Test
    void typeFieldsAndPickersFillTheSavedMobLoot() throws Exception {
        open();
        tab(10);
        place("nether_star", 9);
        // The mob picker button hands the focus to the search box: the typed letters filter the mobs.
        click(194, 123);
        assertTrue(shows("Choose the Mob from the list"));
        type("zomb");
        assertTrue(texts().contains("zomb"));
        row(0);
        assertTrue(texts().contains("minecraft:zombie"));
        click(194, 153);
        type("nether");
        row(0);
        assertTrue(texts().contains("minecraft:the_nether"));
        click(332, 151);
        assertTrue(texts().contains("Weather: Rain"));
        fill(327, 123, "0.25");
        fill(189, 183, "5");
        fill(395, 35, "j7_mob");
        click(282, 13);
        assertTrue(shows("Saved life:j7_mob"));

        JsonObject json = saved("j7_mob");
        assertEquals("minecraft:zombie", json.get("mob").getAsString());
        assertEquals("minecraft:the_nether", json.get("dimension").getAsString());
        // The weather chosen as "Rain" on screen is saved as "raining".
        assertEquals("raining", json.get("weather").getAsString());
        assertEquals(0.25, json.get("chance").getAsDouble());
        assertEquals(5, json.get("min_y").getAsInt());
        assertEquals("minecraft:nether_star", json.getAsJsonObject("output").get("item").getAsString());
    }

    @Test
    void recipeSearchFindsRecipesOfAllTypesAndAClickLoadsOne() {
        open();
        fill(18, 249, "j7:s");
        List<String> shown = texts();
        // The search matches ids across all type tabs; j7:blasting has no "j7:s" prefix.
        assertTrue(shown.containsAll(List.of("j7:smelting", "j7:smithing_transform", "j7:smoking", "j7:stonecutting")));
        assertFalse(shown.contains("j7:blasting"));

        // Row 2 is j7:smoking, the third match, and clicking it loads the recipe straight into the
        // editor.
        row(2);
        assertTrue(shows("Editing j7:smoking"));
        assertEquals("minecraft:paper x1", id(slot(10)));
        assertTrue(texts().contains("100"));
    }

    @Test
    void multiblockPatternIsPaintedWithBrushesLayersRowsAndRotation() throws Exception {
        open();
        tab(11);
        // The B key switches to brush B; chest and anvil in slots 23 and 24 become the brush
        // items, and clicking a brush slot selects that brush for painting.
        key(GLFW.GLFW_KEY_B);
        assertTrue(shows("Brush: B (empty)"));
        place("chest", 23);
        place("anvil", 24);
        clickSlot(23, 0);
        click(378, 56);                 // brush A on cell (0, 0) of the top layer
        clickSlot(24, 0);
        click(234, 129);                // rotate right: cell (1, 0) is drawn 5 px left, 9 px down
        click(373, 65);
        click(194, 129);                // rotate back
        click(194, 155);                // a new layer below, then a second row in it
        click(194, 175);
        assertTrue(texts().contains("Layer 2 / 2"));
        click(369, 69);                 // cell (0, 1) of layer 2
        scroll(378, 100, 1);
        assertTrue(texts().contains("Top layer"));

        fill(189, 211, "B");
        fill(213, 211, "minecraft:iron_golem");
        fill(395, 35, "j7_tower");
        click(282, 13);
        assertTrue(shows("Saved life:j7_tower"));
        JsonObject json = saved("j7_tower");
        // The top layer is one row "AB"; layer 2 has an empty row and a row with B in its first
        // cell, as painted.
        assertEquals("[[\"AB\"],[\"  \",\"B \"]]", json.get("layers").toString());
        assertEquals("minecraft:chest", json.getAsJsonObject("key").getAsJsonObject("A").get("item").getAsString());
        assertEquals("minecraft:anvil", json.getAsJsonObject("key").getAsJsonObject("B").get("item").getAsString());
        assertEquals("B", json.get("activation").getAsString());

        // Removing a layer at 243,155 right after painting on it must not fail, and the view
        // returns to the top layer.
        scroll(378, 100, -1);           // paint on the last layer, then remove it while the cell still flashes
        click(369, 69);
        click(243, 155);
        assertTrue(texts().contains("Top layer"));
    }

    @Test
    void windowDragAndCtrlWheelScaleAreKeptInTheClientConfig() throws Exception {
        Path toml = TestGame.game().world.resolve("config/life-client.toml");
        try {
            open();
            int left = left();
            int top = top();
            // Pressing on the title bar, dragging by 30,20 and releasing stores that offset in
            // ClientConfig.
            screen().m_6375_(left + 100, top + 2, 0);
            screen().m_7979_(left + 130, top + 22, 0, 30, 20);
            screen().m_6348_(left + 130, top + 22, 0);
            assertEquals(30, ClientConfig.editorOffsetX);
            assertEquals(20, ClientConfig.editorOffsetY);
            // One Ctrl-wheel notch raises the scale from 1.0 to 1.05, and the config file is
            // rewritten at once.
            holding(GLFW.GLFW_KEY_LEFT_CONTROL, () -> scroll(200, 200, 1));
            assertEquals(1.05, ClientConfig.editorScale, 1e-9);
            String file = Files.readString(toml);
            assertTrue(file.contains("editorOffsetX = 30") && file.contains("editorScale = 1.05"), file);

            close();
            open();
            // Reopening keeps the window moved by the saved offset.
            assertEquals(left + 30, left());
            assertEquals(top + 20, top());
            tab(2);                     // clicks land on the scaled tabs
            assertTrue(texts().contains("j7:smelting"));

            fill(18, 249, "j7:");       // 12 hits: the list shows its 7 rows (the last one cut) at every scale
            for (double scale : new double[] {1.5, 0.5, 1.0}) {
                // Scrolls by the remaining difference until the scale is within 1e-6 of the
                // target, since one Ctrl-scroll need not land on it exactly.
                while (Math.abs(ClientConfig.editorScale - scale) > 1e-6) {
                    holding(GLFW.GLFW_KEY_LEFT_CONTROL, () -> scroll(200, 200, scale - ClientConfig.editorScale));
                }
                assertEquals(7, texts().stream().filter(t -> t.startsWith("j7:") && t.length() > 3).count(), "scale " + scale);
            }
        } finally {
            // Runs even after a failure, so the scale and offset go back to 1.0 and 0,0 and are
            // written to the config file.
            ClientConfig.setScale(1.0);
            ClientConfig.setOffset(0, 0);
            ClientConfig.save();
        }
    }
}
