package com.norvanix.life.editor;

import com.norvanix.life.ClientConfig;
import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;
import com.norvanix.life.block.RecipeEditorMenu;
import com.norvanix.life.client.RecipeEditorScreen;
import com.norvanix.life.item.ModItems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/** Drives the recipe editor as a player does: the item use, then clicks, wheel, keys and typed text on the screen. */
final class EditorUi {
    static final Minecraft MC = Minecraft.m_91087_();

    private EditorUi() {
    }

    /** The server player (and the client one) in or out of creative mode. */
    static ServerPlayer player(boolean creative) {
        ServerPlayer p = TestGame.player();
        p.setCreative(creative);
        MC.f_91074_.setCreative(creative);
        return p;
    }

    /** Uses the recipe editor item in the main hand, on the client and then on the server, as the game does. */
    static void useEditor(ServerPlayer p) {
        ItemStack stack = new ItemStack(ModItems.RECIPE_EDITOR.get());
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        MC.f_91074_.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        stack.m_41720_().m_7203_(MC.f_91073_, MC.f_91074_, InteractionHand.MAIN_HAND);
        stack.m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
    }

    /** A creative player opens the editor with the item; returns the screen shown. */
    static RecipeEditorScreen open() {
        useEditor(player(true));
        return (RecipeEditorScreen) MC.f_91080_;
    }

    static Screen screen() {
        return MC.f_91080_;
    }

    private static int pos(String field) {
        try {
            Field f = AbstractContainerScreen.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.getInt(screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window's left and top in screen pixels. */
    static int left() {
        return pos("f_97735_");
    }

    static int top() {
        return pos("f_97736_");
    }

    private static double sx(double dx) {
        return left() + dx * ClientConfig.editorScale;
    }

    private static double sy(double dy) {
        return top() + dy * ClientConfig.editorScale;
    }

    /** Presses and releases a mouse button at (dx, dy) inside the editor window (window pixels, scaled as drawn). */
    static void click(double dx, double dy, int button) {
        double x = sx(dx);
        double y = sy(dy);
        screen().m_6375_(x, y, button);
        screen().m_6348_(x, y, button);
    }

    static void click(double dx, double dy) {
        click(dx, dy, 0);
    }

    static void scroll(double dx, double dy, double delta) {
        screen().m_6050_(sx(dx), sy(dy), delta);
    }

    static void type(String text) {
        for (char c : text.toCharArray()) {
            MC.charTyped(c);
        }
    }

    /** Holds a key (Shift, Ctrl) while running the action. */
    static void holding(int key, Runnable action) {
        MC.keyPress(key);
        try {
            action.run();
        } finally {
            MC.keyRelease(key);
        }
    }

    static void key(int key) {
        MC.keyPress(key);
        MC.keyRelease(key);
    }

    /** The text of one frame, as drawn, with the mouse parked at the top left corner. */
    static List<String> texts() {
        return MC.render(0, 0, 0).texts();
    }

    static boolean shows(String text) {
        return texts().stream().anyMatch(t -> t.contains(text));
    }

    /** Clicks a text box, selects all with Ctrl+A and types the new text over it. */
    static void fill(double dx, double dy, String text) {
        click(dx, dy);
        holding(GLFW.GLFW_KEY_LEFT_CONTROL, () -> key(GLFW.GLFW_KEY_A));
        key(GLFW.GLFW_KEY_BACKSPACE);
        type(text);
    }

    /** Clicks the type tab of the given index (two columns of 81 px, rows of 14 px). */
    static void tab(int index) {
        click(8 + index % 2 * 81 + 10, 36 + index / 2 * 14 + 5);
    }

    /** Clicks the left list's row (18 px rows from y 126). */
    static void row(int index) {
        click(30, 126 + index * 18 + 5);
    }

    /** Searches items by name or id and takes the first hit on the cursor, then clicks editor slot i with it. */
    static void place(String itemQuery, int slot) {
        fill(18, 21, itemQuery);
        row(0);
        clickSlot(slot, 0);
        fill(18, 21, "");
    }

    static void clickSlot(int slot, int button) {
        click(RecipeEditorMenu.SLOT_X[slot] + 8, RecipeEditorMenu.SLOT_Y[slot] + 8, button);
    }

    /** The widget whose label reads text. */
    static AbstractWidget widget(String text) {
        return screen().m_6702_().stream().filter(w -> w instanceof AbstractWidget a && a.m_6035_().getString().equals(text))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("no widget " + text));
    }

    /** The item in editor slot i of the client's menu. */
    static ItemStack slot(int i) {
        return ((RecipeEditorScreen) screen()).m_6262_().getEditorContainer().m_8020_(i);
    }

    /** Closes the editor with Escape (clears any focused box first). */
    static void close() {
        if (screen() != null) {
            key(GLFW.GLFW_KEY_ESCAPE);
        }
        if (TestGame.player().f_36096_ != null) {
            TestGame.player().m_6915_();
        }
        player(false);
    }

    /** One source recipe per editor type, by type: the test pack j7_editor (namespace j7), path = type's path. */
    static final Map<String, String> SOURCES = new LinkedHashMap<>();

    static {
        String cook = "\"ingredient\":{\"item\":\"minecraft:paper\"},\"result\":\"minecraft:emerald\",\"experience\":0.5,\"cookingtime\":100";
        SOURCES.put("minecraft:crafting_shaped", "\"pattern\":[\"EP\",\" E\"],\"key\":{\"E\":{\"item\":\"minecraft:emerald\"},"
                + "\"P\":{\"item\":\"minecraft:paper\"}},\"result\":{\"item\":\"minecraft:nether_star\",\"count\":2}");
        SOURCES.put("minecraft:crafting_shapeless", "\"ingredients\":[{\"item\":\"minecraft:emerald\"},{\"item\":\"minecraft:emerald\"},"
                + "{\"item\":\"minecraft:paper\"}],\"result\":{\"item\":\"minecraft:chest\"}");
        SOURCES.put("minecraft:smelting", cook);
        SOURCES.put("minecraft:blasting", cook);
        SOURCES.put("minecraft:smoking", cook);
        SOURCES.put("minecraft:campfire_cooking", cook);
        SOURCES.put("minecraft:stonecutting", "\"ingredient\":{\"item\":\"minecraft:chest\"},\"result\":\"minecraft:paper\",\"count\":4");
        SOURCES.put("minecraft:smithing_transform", "\"template\":{\"item\":\"minecraft:tide_armor_trim_smithing_template\"},"
                + "\"base\":{\"item\":\"minecraft:chest\"},\"addition\":{\"item\":\"minecraft:netherite_ingot\"},\"result\":{\"item\":\"minecraft:anvil\"}");
        SOURCES.put("life:falling_block_crafting", "\"falling_block\":{\"item\":\"minecraft:anvil\"},\"inputs\":[{\"ingredient\":"
                + "{\"item\":\"minecraft:paper\"},\"count\":2}],\"output\":{\"item\":\"minecraft:emerald\",\"count\":3},\"chance\":0.5,\"min_height\":4");
        SOURCES.put("life:jukebox_crafting", "\"record\":{\"item\":\"minecraft:jukebox\"},\"inputs\":[{\"ingredient\":{\"item\":\"minecraft:emerald\"}}],"
                + "\"output\":{\"item\":\"minecraft:nether_star\"},\"bonus_output\":{\"item\":\"minecraft:paper\",\"count\":2,\"chance\":0.25},"
                + "\"radius\":6,\"vibration_ticks\":30");
        SOURCES.put("life:mob_loot", "\"mob\":\"minecraft:zombie\",\"weapon\":{\"item\":\"life:heavy_sword\"},\"output\":{\"item\":\"minecraft:emerald\"},"
                + "\"chance\":0.5,\"dimension\":\"minecraft:overworld\",\"min_y\":10,\"max_y\":60,\"weather\":\"raining\"");
        SOURCES.put("life:multiblock_structure", "\"layers\":[[\"#X\"],[\"##\"]],\"key\":{\"#\":{\"item\":\"minecraft:chest\"},"
                + "\"X\":{\"item\":\"minecraft:anvil\"}},\"result\":\"minecraft:iron_golem\",\"activation\":\"X\"");
    }

    /** The id of the source recipe of a type: j7:<type path>. */
    static String sourceId(String type) {
        return "j7:" + type.substring(type.indexOf(':') + 1);
    }

    /** Writes the test pack into the world's datapacks and reloads the data. */
    static void writePack() {
        List<String> files = new ArrayList<>();
        for (Map.Entry<String, String> e : SOURCES.entrySet()) {
            files.add("j7/recipes/" + sourceId(e.getKey()).substring(3) + ".json");
            files.add("{\"type\":\"" + e.getKey() + "\"," + e.getValue() + "}");
        }
        TestPacks.write("j7_editor", files.toArray(String[]::new));
    }

    /** Removes the test pack and what the editor wrote under the world folder, and reloads the data. */
    static void cleanWorld() {
        for (String dir : List.of("datapacks/j7_editor", "datapacks/life_recipes", "life_recipes_trash")) {
            TestPacks.delete(dir);
        }
        TestGame.game().server.reload();
    }
}
