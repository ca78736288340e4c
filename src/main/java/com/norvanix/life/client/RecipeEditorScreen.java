/*
 * Runs a client-side recipe editor window for a container menu. The left panel offers item search
 * (or an entity, dimension or biome picker), recipe-type tabs, and a list that shows either the
 * current type's recipes or cross-type search results; the right panel holds the slots, fields and
 * buttons for the current type, plus an isometric layer painter for multiblock patterns. The
 * screen never writes recipes itself: slot edits, new drafts, loads, saves, deletes, list requests
 * and searches go to the server as ModNetworking packets, and the static on…Packet handlers pass
 * the replies to the open editor. currentType is the shared state that picks which widgets
 * refreshLayout builds, which slots activeSlotsFor exposes and which list or data replies are
 * accepted. Everything is drawn scaled about the window's top-left corner by
 * ClientConfig.editorScale, so each mouse handler converts to local coordinates before
 * hit-testing.
 */
package com.norvanix.life.client;

import com.norvanix.life.ClientConfig;
import com.norvanix.life.block.RecipeEditorMenu;
import com.norvanix.life.compat.jei.JEIHider;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.editor.EditorDataPacket;
import com.norvanix.life.network.editor.EditorDeletePacket;
import com.norvanix.life.network.editor.EditorListPacket;
import com.norvanix.life.network.editor.EditorLoadRequestPacket;
import com.norvanix.life.network.editor.EditorNewDraftPacket;
import com.norvanix.life.network.editor.EditorRecipeSearchPacket;
import com.norvanix.life.network.editor.EditorRequestListPacket;
import com.norvanix.life.network.editor.EditorResultPacket;
import com.norvanix.life.network.editor.EditorSavePacket;
import com.norvanix.life.network.editor.EditorSearchResultPacket;
import com.norvanix.life.network.editor.EditorSetSlotPacket;
import com.norvanix.life.recipe.editor.RecipeEditorTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.searchtree.FullTextSearchTree;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeEditorScreen extends AbstractContainerScreen<RecipeEditorMenu> {
    /**
     * Accepts an optional leading minus followed by digits, so intermediate states such as "" or
     * "-" pass while typing; it only gates keystrokes and doesn't make the text a valid number.
     */
    private static final Predicate<String> INTEGER_FILTER = s -> s.matches("-?[0-9]*");
    /**
     * Like INTEGER_FILTER but allows one optional dot: "-1.", ".5" and "2.25" pass, while "1.2.3"
     * or "1e3" are rejected.
     */
    private static final Predicate<String> NUMERIC_FILTER = s -> s.matches("-?[0-9]*\\.?[0-9]*");

    /**
     * Used to compute the maximum scroll offset; drawList draws one extra row (row slots 0 to 6,
     * 18 px each), so a seventh, partly clipped row fills the 114 px list band, since 114 / 18 is
     * about 6.3.
     */
    private static final int VISIBLE_LIST_ROWS = 6;

    /**
     * Preview rectangle in unscaled window-local pixels, relative to the window's left and top;
     * drawPreview, isOverPreview and the previewOx/previewOy origin are all derived from these
     * four values.
     */
    private static final int PREVIEW_X = 244;
    private static final int PREVIEW_Y = 40;
    private static final int PREVIEW_W = 268;
    private static final int PREVIEW_H = 154;
    private static final double HALF_W = 9.0;
    private static final double HALF_H = 5.0;
    /**
     * Each layer index moves its cells 8 px further down, so layer 0 is drawn highest and counts
     * as the top layer; hoverCell subtracts the same offset when mapping the mouse back to a cell.
     */
    private static final int LAYER_STEP = 8;

    /**
     * MAX_GRID bounds rows and columns per layer in paintCell, addRow and hoverCell; MAX_LAYERS
     * bounds the layer count in addLayer.
     */
    private static final int MAX_GRID = 8;
    private static final int MAX_LAYERS = 8;
    /**
     * Starts on shaped crafting; switchType and applyData are the only places that change it.
     */
    private String currentType = "minecraft:crafting_shaped";
    /**
     * One row of the left search list: icon (may be empty, for instance for picker entries without
     * a spawn egg), display name, and id, which is an item registry key in normal search or an
     * entity, dimension or biome id in picker mode.
     */
    private record SearchHit(ItemStack icon, String name, String id) {}
    /**
     * ids, icons and extras are parallel lists, filled together by applyList and always read at
     * the same index; an empty extras entry means nothing is appended to the row.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<ItemStack> icons = new ArrayList<>();
    private final List<String> extras = new ArrayList<>();
    /**
     * Cross-type recipe search results; applySearchResult replaces the whole list on each accepted
     * reply.
     */
    private final List<EditorSearchResultPacket.Entry> globalResults = new ArrayList<>();
    /**
     * Multiblock pattern as one flat list in which an empty string separates layers; parseLayers
     * splits it, serializeLayers rebuilds it, and doSave sends it to the server as is.
     */
    private final List<String> patternRows = new ArrayList<>();
    private final List<SearchHit> searchHits = new ArrayList<>();
    /**
     * Each list mode keeps its own first-visible-row index, so switching between search, global
     * search and the type list does not lose the other modes' positions.
     */
    private int listScroll;
    private int searchScroll;
    private int globalScroll;
    /**
     * Highlight only; rebuildSearchResults and tryPlaceCarried reset it to -1.
     */
    private int pickedSearchIdx = -1;  // 已从搜索拾取的结果行
    /**
     * armPicker toggles it; clickSearchResult clears it again once a value has been picked.
     */
    private String pickerTarget = "";  // 选择器模式：""=常规搜索；否则为当前选择字段名
    /**
     * Picked ids, sent as the mob, dimension and biome fields when a mob_loot recipe is saved; an
     * empty value shows the placeholder label on its picker button.
     */
    private String mobValue = "";
    private String dimensionValue = "";
    private String biomeValue = "";
    /**
     * Keeps the full value list next to the search tree so an empty query can list every value
     * without searching.
     */
    private record PickerSpace(FullTextSearchTree<ItemStack> tree, List<ItemStack> values) {}
    /**
     * Built on first use by rebuildPickerResults and then kept for the rest of the screen's life.
     */
    private PickerSpace mobSpace;
    private PickerSpace dimensionSpace;
    private PickerSpace biomeSpace;
    /**
     * Entity id to spawn egg stack, filled by buildMobSpace; entities without an egg get no entry
     * and show no icon.
     */
    private final Map<String, ItemStack> mobEggIcons = new HashMap<>();
    /**
     * Index into parseLayers(); it can exceed the layer count after the pattern changes, so every
     * reader clamps it to the range 0 to size - 1.
     */
    private int currentLayer;
    /**
     * Letter painted by a left click in the preview; A to L map to key slots 23 to 34 through
     * keyItem.
     */
    private char brushChar = 'A';
    /**
     * gridToScreen, depthKey and hoverCell all switch on this value, so all three must stay in
     * step when a rotation is changed.
     */
    private int viewRot;  // 视角旋转 0-3 ，左/右按钮 ±90°
    private int[] lastPaint; // [层,行,列] 最近一次涂抹格 (瞬时反馈高亮)
    /**
     * Milliseconds from System.currentTimeMillis; drawPreview flashes lastPaint only during the
     * 500 ms after this time.
     */
    private long lastPaintTime;
    /**
     * Screen position of cell (0,0) on layer 0: horizontal centre of the preview, 16 px below its
     * top; set in init and moved by shiftWindow during window drags.
     */
    private int previewOx;
    private int previewOy;
    /**
     * loadedId is the recipe whose data fills the editor (empty for a new draft); selectedId is
     * the highlighted list row. doDelete prefers selectedId and falls back to loadedId.
     */
    private String loadedId = "";
    private String selectedId = "";
    private String status = "";
    private int statusColor = UiTheme.STATUS_INFO;
    /**
     * Becomes true whenever pathBox's responder runs; the tick only auto-fills the filename from
     * the output item while this is false.
     */
    private boolean filenameEdited;
    /**
     * Two-step delete: the first click only arms this flag, and almost every other action resets
     * it.
     */
    private boolean confirmDelete;
    /**
     * Set only from loaded data; for jukebox recipes it shrinks the active slots to the record
     * slot and adds a field when saving.
     */
    private boolean inheritDecomp;
    /**
     * Cycles "", "raining", "thundering" on each click of weatherBtn.
     */
    private String weather = "";
    /**
     * Copy of the output slot as of the last tick, used to detect when the output item changes.
     */
    private ItemStack lastOutput = ItemStack.f_41583_;
    /**
     * Lets the search box responder rebuild results only when the text actually differs from the
     * last rebuild.
     */
    private String lastSearch = "";
    /**
     * Set by drawList while drawing each frame and read by drawRowTooltips later in the same
     * frame; the two flags tell which list the row index belongs to.
     */
    private int hoveredListRow = -1;
    private boolean hoveredIsSearch;
    private boolean hoveredIsGlobal;
    private EditBox searchBox;
    private EditBox recipeSearchBox;
    private EditBox namespaceBox;
    private EditBox pathBox;
    /**
     * Type-specific field boxes keyed by field name, in insertion order; doSave sends every entry
     * as a field, so a key here is also a saved field name.
     */
    private final Map<String, EditBox> fieldBoxes = new LinkedHashMap<>();
    private Button newBtn;
    private Button modifyBtn;
    private Button saveBtn;
    private Button deleteBtn;
    private Button closeBtn;
    /**
     * Mouse position and window origin at the start of a title-strip drag; the new origin is the
     * old one plus the mouse's movement.
     */
    private boolean draggingWindow;
    private double dragStartX;
    private double dragStartY;
    private int dragOriginLeft;
    private int dragOriginTop;

    private Button weatherBtn;
    private Button rotLBtn;
    private Button rotRBtn;
    private Button rowAddBtn;
    private Button rowDelBtn;
    private Button layerAddBtn;
    private Button layerDelBtn;
    private Button mobPickerBtn;        // 选生物（搜索 → 实体 ID）
    private Button dimensionPickerBtn;  // 选维度
    private Button biomePickerBtn;      // 选生物群系
    private EditBox outputCountBox;
    /**
     * Set while the count box text is written by code, so the responder's call back into
     * applyCountToSlot returns without sending a second packet.
     */
    private boolean countSyncGuard;

    /**
     * Tag keys under which picker tokens carry an id and a display name for the search tree to
     * index.
     */
    private static final String PICK_TAG_ID = "life_pick_id";
    private static final String PICK_TAG_NAME = "life_pick_name";

    /**
     * The window is a fixed 520 by 296 local pixels; on screen it is scaled by
     * ClientConfig.editorScale.
     */
    public RecipeEditorScreen(RecipeEditorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 520;
        this.f_97727_ = 296;
    }

    /**
     * After super, the saved offset is added and the result clamped. With width 520 at scale 1.0
     * on a 960 px wide screen, left is kept between -260 and max(480, 700) = 700, so at least half
     * the window stays on screen horizontally; top is kept between -60 and the screen height minus
     * 60. Then the widgets are built at positions relative to that corner, the type layout is
     * created and the recipe list is requested.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // 本地 config 只保存一个像素偏移量；真正位置总是相对当前分辨率中央计算。
        this.f_97735_ = clamp(this.f_97735_ + ClientConfig.editorOffsetX, -(int) (this.f_97726_ * ClientConfig.editorScale) / 2, Math.max(this.f_96543_ / 2, this.f_96543_ - (int) (this.f_97726_ * ClientConfig.editorScale) / 2));
        this.f_97736_ = clamp(this.f_97736_ + ClientConfig.editorOffsetY, -60, Math.max(0, this.f_96544_ - 60));
        // Computed once here from the clamped corner; shiftWindow keeps it in step during drags.
        this.previewOx = f_97735_ + PREVIEW_X + PREVIEW_W / 2;
        this.previewOy = f_97736_ + PREVIEW_Y + 16;

        searchBox = new ThemedEditBox(f_96547_, f_97735_ + 8, f_97736_ + 16, 162, 14, Component.m_237115_("life.editor.search.hint"));
        searchBox.m_94199_(64);
        searchBox.m_257771_(Component.m_237115_("life.editor.search.hint"));
        // Because of the lastSearch check, clearing an already empty box does nothing here, which
        // is why armPicker calls rebuildSearchResults itself.
        searchBox.m_94151_(s -> {
            if (!s.equals(lastSearch)) {
                lastSearch = s;
                rebuildSearchResults();
                searchScroll = 0;
            }
        });
        m_142416_(searchBox);

        recipeSearchBox = new ThemedEditBox(f_96547_, f_97735_ + 8, f_97736_ + 244, 162, 14, Component.m_237115_("life.editor.search.recipe.hint"));
        recipeSearchBox.m_94199_(64);
        recipeSearchBox.m_257771_(Component.m_237115_("life.editor.search.recipe.hint"));
        // Each non-empty trimmed change sends a search request; replies can arrive after the text
        // has changed again, and applySearchResult drops those. An empty query clears the results
        // locally without a request.
        recipeSearchBox.m_94151_(s -> {
            String q = s.trim();
            if (q.isEmpty()) {
                globalResults.clear();
                globalScroll = 0;
            } else {
                ModNetworking.sendToServer(new EditorRecipeSearchPacket(q));
            }
        });
        m_142416_(recipeSearchBox);

        namespaceBox = new ThemedEditBox(f_96547_, f_97735_ + 322, f_97736_ + 30, 64, 14, Component.m_237115_("life.editor.field.namespace"));
        namespaceBox.m_94199_(32);
        // Only lowercase letters, digits, underscore, dot and hyphen are accepted; the default
        // namespace is "life".
        namespaceBox.m_94153_(s -> s.matches("[a-z0-9_.-]*"));
        namespaceBox.m_257771_(Component.m_237115_("life.editor.field.namespace"));
        namespaceBox.m_94144_("life");
        m_142416_(namespaceBox);

        pathBox = new ThemedEditBox(f_96547_, f_97735_ + 390, f_97736_ + 30, 92, 14, Component.m_237115_("life.editor.field.filename"));
        pathBox.m_94199_(64);
        // Same character set as the namespace plus "/", so the file name can name a subfolder.
        pathBox.m_94153_(s -> s.matches("[a-z0-9_./-]*"));
        pathBox.m_257771_(Component.m_237115_("life.editor.field.filename"));
        // Any change, including a code-driven one, marks the name as edited; the tick and
        // applyData reset the flag after their own writes.
        pathBox.m_94151_(s -> filenameEdited = true);
        m_142416_(pathBox);

        // Holds at most three digits, so typed values reach 999 before applyCountToSlot clamps
        // them to the stack limit; it starts disabled and syncCountBoxFromSlot enables it only
        // while the output slot holds an item.
        outputCountBox = new ThemedEditBox(f_96547_, f_97735_ + 390, f_97736_ + 66, 36, 14, Component.m_237115_("life.editor.field.count"));
        outputCountBox.m_94199_(3);
        outputCountBox.m_94153_(s -> s.matches("[0-9]*"));
        outputCountBox.m_257771_(Component.m_237115_("life.editor.field.count"));
        outputCountBox.m_94151_(s -> applyCountFromBox(s));
        outputCountBox.f_93623_ = false;
        m_142416_(outputCountBox);

        // Clears selection and load state and asks the server for a fresh draft of the current
        // type; the reply goes through applyData, which resets the fields.
        newBtn = smallButton(f_97735_ + 184, f_97736_ + 8, 42, Component.m_237115_("life.editor.btn.new"), b -> {
            selectedId = "";
            loadedId = "";
            confirmDelete = false;
            updateToggleLabels();
            ModNetworking.sendToServer(new EditorNewDraftPacket(currentType));
        });
        modifyBtn = smallButton(f_97735_ + 228, f_97736_ + 8, 42, Component.m_237115_("life.editor.btn.modify"), b -> doModify());
        saveBtn = smallButton(f_97735_ + 272, f_97736_ + 8, 42, Component.m_237115_("life.editor.btn.save"), b -> doSave());
        deleteBtn = smallButton(f_97735_ + 316, f_97736_ + 8, 42, Component.m_237115_("life.editor.btn.delete"), b -> doDelete());
        Button trashBtn = smallButton(f_97735_ + 360, f_97736_ + 8, 48, Component.m_237115_("life.editor.btn.trash"), b -> Minecraft.m_91087_().m_91152_(new RecipeTrashScreen(this)));
        closeBtn = smallButton(f_97735_ + 466, f_97736_ + 278, 48, Component.m_237115_("life.editor.btn.close"), b -> m_7379_());
        // Modify and delete start disabled; updateSelectionButtons enables them once selectedId is
        // set.
        modifyBtn.f_93623_ = false;
        deleteBtn.f_93623_ = false;

        m_142416_(newBtn);
        m_142416_(modifyBtn);
        m_142416_(saveBtn);
        m_142416_(deleteBtn);
        m_142416_(trashBtn);
        m_142416_(closeBtn);

        // The layout must exist before the list request is sent, since the reply is matched
        // against currentType.
        refreshLayout();
        ModNetworking.sendToServer(new EditorRequestListPacket(currentType));
    }

    /**
     * Every button in this screen is a 16 px high ThemedButton with its position given in screen
     * pixels.
     */
    private Button smallButton(int x, int y, int w, Component text, Button.OnPress press) {
        return new ThemedButton(x, y, w, 16, text, press);
    }

    /**
     * x and y are offsets from the window corner. The box is also recorded in fieldBoxes so
     * refreshLayout can remove it again and doSave can read its text.
     */
    private void addFieldBox(String key, int x, int y, int w, Predicate<String> filter) {
        EditBox box = new ThemedEditBox(f_96547_, f_97735_ + x, f_97736_ + y, w, 14, Component.m_237115_("life.editor.field." + key));
        box.m_94199_(64);
        if (filter != null) {
            box.m_94153_(filter);
        }
        m_142416_(box);
        fieldBoxes.put(key, box);
    }

    /**
     * Removes every type-specific widget before building the new set, so repeated calls do not
     * stack duplicate widgets; new boxes start empty, which is why applyData refreshes the layout
     * before filling field values.
     */
    private void refreshLayout() {
        for (EditBox box : fieldBoxes.values()) {
            m_169411_(box);
        }
        fieldBoxes.clear();
        if (weatherBtn != null) {
            m_169411_(weatherBtn);
            weatherBtn = null;
        }
        if (rotLBtn != null) { m_169411_(rotLBtn); rotLBtn = null; }
        if (rotRBtn != null) { m_169411_(rotRBtn); rotRBtn = null; }
        if (rowAddBtn != null) { m_169411_(rowAddBtn); rowAddBtn = null; }
        if (rowDelBtn != null) { m_169411_(rowDelBtn); rowDelBtn = null; }
        if (layerAddBtn != null) { m_169411_(layerAddBtn); layerAddBtn = null; }
        if (layerDelBtn != null) { m_169411_(layerDelBtn); layerDelBtn = null; }
        if (mobPickerBtn != null) { m_169411_(mobPickerBtn); mobPickerBtn = null; }
        if (dimensionPickerBtn != null) { m_169411_(dimensionPickerBtn); dimensionPickerBtn = null; }
        if (biomePickerBtn != null) { m_169411_(biomePickerBtn); biomePickerBtn = null; }

        switch (currentType) {
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking", "minecraft:campfire_cooking" -> {
                addFieldBox("experience", 184, 118, 44, NUMERIC_FILTER);
                addFieldBox("cookingtime", 232, 118, 44, INTEGER_FILTER);
            }
            case "life:falling_block_crafting" -> {
                addFieldBox("chance", 184, 118, 44, NUMERIC_FILTER);
                addFieldBox("min_height", 232, 118, 44, INTEGER_FILTER);
            }
            case "life:jukebox_crafting" -> {
                addFieldBox("radius", 184, 118, 36, INTEGER_FILTER);
                addFieldBox("vibration_ticks", 224, 118, 36, INTEGER_FILTER);
                addFieldBox("bonus_chance", 268, 118, 40, NUMERIC_FILTER);
            }
            case "life:mob_loot" -> {
                // Picker buttons start with an empty label; updatePickerLabels at the end of this
                // method fills in the value or the placeholder.
                mobPickerBtn = smallButton(f_97735_ + 184, f_97736_ + 118, 132, Component.m_237113_(""), b -> armPicker("mob"));
                addFieldBox("chance", 322, 118, 44, NUMERIC_FILTER);
                dimensionPickerBtn = smallButton(f_97735_ + 184, f_97736_ + 148, 64, Component.m_237113_(""), b -> armPicker("dimension"));
                biomePickerBtn = smallButton(f_97735_ + 252, f_97736_ + 148, 64, Component.m_237113_(""), b -> armPicker("biome"));
                addFieldBox("min_y", 184, 178, 40, INTEGER_FILTER);
                addFieldBox("max_y", 228, 178, 40, INTEGER_FILTER);
                weatherBtn = smallButton(f_97735_ + 322, f_97736_ + 146, 58, Component.m_237113_(""), b -> {
                    // Three-state cycle: none, then raining, then thundering, then back to none.
                    weather = switch (weather) {
                        case "" -> "raining";
                        case "raining" -> "thundering";
                        default -> "";
                    };
                    updateToggleLabels();
                });
                m_142416_(mobPickerBtn);
                m_142416_(dimensionPickerBtn);
                m_142416_(biomePickerBtn);
                m_142416_(weatherBtn);
            }
            case "life:multiblock_structure" -> {
                // One letter A to L in either case; doSave upper-cases it, so "b" is saved as "B".
                addFieldBox("activation", 184, 206, 20, s -> s.matches("[A-La-l]?"));
                addFieldBox("result", 208, 206, 96, null);
                rotLBtn = smallButton(f_97735_ + 184, f_97736_ + 124, 38, Component.m_237115_("life.editor.btn.rot_left"), b -> rotateView(-1));
                rotRBtn = smallButton(f_97735_ + 224, f_97736_ + 124, 38, Component.m_237115_("life.editor.btn.rot_right"), b -> rotateView(+1));
                layerAddBtn = smallButton(f_97735_ + 184, f_97736_ + 150, 38, Component.m_237115_("life.editor.btn.add_layer"), b -> addLayer());
                layerDelBtn = smallButton(f_97735_ + 224, f_97736_ + 150, 38, Component.m_237115_("life.editor.btn.del_layer"), b -> removeLayer());
                rowAddBtn = smallButton(f_97735_ + 184, f_97736_ + 170, 38, Component.m_237115_("life.editor.btn.add_row"), b -> addRow());
                rowDelBtn = smallButton(f_97735_ + 224, f_97736_ + 170, 38, Component.m_237115_("life.editor.btn.del_row"), b -> removeRow());
                m_142416_(rotLBtn);
                m_142416_(rotRBtn);
                m_142416_(layerAddBtn);
                m_142416_(layerDelBtn);
                m_142416_(rowAddBtn);
                m_142416_(rowDelBtn);
            }
            // Shaped and shapeless crafting, stonecutting and smithing get no extra widgets.
            default -> {}
        }
        // The labels are refreshed last because the buttons above were created with empty or
        // default text.
        updateToggleLabels();
        updatePickerLabels();
        updateSelectionButtons();
    }

    /**
     * Modify and delete depend only on selectedId: both are enabled exactly when a recipe is
     * selected.
     */
    private void updateSelectionButtons() {
        deleteBtn.f_93623_ = !selectedId.isEmpty();
        modifyBtn.f_93623_ = !selectedId.isEmpty();
    }

    /**
     * Builds a new set on each call, and it is called every frame and for every slot hit-test.
     * Slot 9 is read as the output elsewhere, and 23 to 34 are the multiblock key slots A to L. An
     * unknown type gives an empty set, so none of the editor slots below index 36 are drawn or
     * clickable.
     */
    private Set<Integer> activeSlotsFor(String typeId) {
        Set<Integer> set = new HashSet<>();
        switch (typeId) {
            case "minecraft:crafting_shaped", "minecraft:crafting_shapeless" -> {
                for (int i = 0; i <= 9; i++) {
                    set.add(i);
                }
            }
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking", "minecraft:campfire_cooking", "minecraft:stonecutting" -> {
                set.add(10);
                set.add(9);
            }
            case "minecraft:smithing_transform" -> {
                set.add(11);
                set.add(12);
                set.add(13);
                set.add(9);
            }
            case "life:falling_block_crafting" -> {
                set.add(14);
                for (int i = 15; i <= 18; i++) {
                    set.add(i);
                }
                set.add(9);
            }
            case "life:jukebox_crafting" -> {
                set.add(19);
                // 继承分解配方时只保留唱片槽。
                if (!inheritDecomp) {
                    for (int i = 15; i <= 18; i++) {
                        set.add(i);
                    }
                    set.add(9);
                    set.add(20);
                }
            }
            case "life:mob_loot" -> {
                set.add(21);
                set.add(9);
            }
            case "life:multiblock_structure" -> {
                for (int i = 23; i <= 34; i++) {
                    set.add(i);
                }
                set.add(35);
            }
            default -> {
            }
        }
        return set;
    }

    /**
     * The weather label reads "<weather>: <state>", and any unknown state shows as none; the
     * delete button shows its confirm text while confirmDelete is set. weatherBtn only exists for
     * mob_loot, hence the null check.
     */
    private void updateToggleLabels() {
        if (this.weatherBtn != null) {
            weatherBtn.m_93666_(Component.m_237115_("life.editor.field.weather").m_7220_(Component.m_237113_(": ")).m_7220_(Component.m_237115_(switch (weather) {
                case "raining" -> "life.editor.weather.raining";
                case "thundering" -> "life.editor.weather.thundering";
                default -> "life.editor.weather.none";
            })));
        }
        if (deleteBtn != null) {
            deleteBtn.m_93666_(Component.m_237115_(confirmDelete ? "life.editor.btn.confirm_delete" : "life.editor.btn.delete"));
        }
    }

    /**
     * Clicking the armed picker's button again turns picker mode off; clicking another picker
     * switches to it directly, for example from "mob" to "dimension". The box is cleared and the
     * results rebuilt, so the list shows every value of the new target at once.
     */
    private void armPicker(String target) {
        pickerTarget = pickerTarget.equals(target) ? "" : target;
        if (pickerTarget.isEmpty()) {
            // 恢复常规搜索
            searchBox.m_257771_(Component.m_237115_("life.editor.search.hint"));
            searchBox.m_94144_("");
            return;
        }
        String label = Component.m_237115_("life.editor.field." + pickerTarget).getString();
        status = Component.m_237110_("life.editor.msg.picker_choose", label).getString();
        statusColor = UiTheme.STATUS_INFO;
        searchBox.m_257771_(Component.m_237115_("life.editor.search.hint." + pickerTarget));
        searchBox.m_94144_("");
        searchBox.m_93692_(true);
        rebuildSearchResults();
    }

    /**
     * Any target other than dimension or biome, including "mob", maps to mobValue; setPickerValue
     * below uses the same mapping.
     */
    private String pickerValue(String target) {
        return switch (target) {
            case "dimension" -> dimensionValue;
            case "biome" -> biomeValue;
            default -> mobValue;
        };
    }

    private void setPickerValue(String target, String value) {
        switch (target) {
            case "dimension" -> dimensionValue = value;
            case "biome" -> biomeValue = value;
            default -> mobValue = value;
        }
    }

    private void updatePickerLabels() {
        if (mobPickerBtn != null) {
            mobPickerBtn.m_93666_(Component.m_237113_(mobValue.isEmpty()
                    ? Component.m_237115_("life.editor.msg.picker_placeholder").getString() : mobValue));
        }
        if (dimensionPickerBtn != null) {
            dimensionPickerBtn.m_93666_(Component.m_237113_(dimensionValue.isEmpty()
                    ? Component.m_237115_("life.editor.msg.picker_placeholder").getString() : dimensionValue));
        }
        if (biomePickerBtn != null) {
            biomePickerBtn.m_93666_(Component.m_237113_(biomeValue.isEmpty()
                    ? Component.m_237115_("life.editor.msg.picker_placeholder").getString() : biomeValue));
        }
    }

    /**
     * Ignored while the output slot is empty or the text is not an integer, for example the empty
     * text left after deleting every digit.
     */
    private void applyCountFromBox(String s) {
        ItemStack out = this.f_97732_.getEditorContainer().m_8020_(9);
        if (out.m_41619_()) {
            return;
        }
        int v;
        try {
            v = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        applyCountToSlot(9, v);
    }

    /**
     * Clamps to the range 1 to the stack's maximum size: scrolling down from 1 gives 0, which
     * becomes 1, and typing 999 for a 64-stack gives 64 and rewrites the box to "64". Only a
     * packet is sent; the local stack is not modified here. The guard is checked after clamping,
     * so the nested responder call made by writing the box returns early.
     */
    private void applyCountToSlot(int slot, int count) {
        ItemStack stack = this.f_97732_.getEditorContainer().m_8020_(slot);
        if (stack.m_41619_()) {
            return;
        }
        int max = stack.m_41741_();
        int v = Math.max(1, Math.min(count, max));
        if (countSyncGuard) {
            return;
        }
        countSyncGuard = true;
        ModNetworking.sendToServer(new EditorSetSlotPacket(slot, ForgeRegistries.ITEMS.getKey(stack.m_41720_()), v, stack.m_41783_()));
        if (slot == 9) {
            outputCountBox.m_94144_(String.valueOf(v));
        }
        countSyncGuard = false;
    }

    /**
     * Runs every tick and writes only when the text differs. It writes under the guard so the
     * responder's applyCountFromBox doesn't send the count back, and it enables the box only while
     * the output slot holds an item.
     */
    private void syncCountBoxFromSlot() {
        if (countSyncGuard || outputCountBox == null) {
            return;
        }
        ItemStack out = this.f_97732_.getEditorContainer().m_8020_(9);
        String text = out.m_41619_() ? "" : String.valueOf(out.m_41613_());
        if (!text.equals(outputCountBox.m_94155_())) {
            countSyncGuard = true;
            outputCountBox.m_94144_(text);
            countSyncGuard = false;
        }
        outputCountBox.f_93623_ = !out.m_41619_();
    }

    /**
     * A real type change resets the selection, pattern, file name fields and status, rebuilds the
     * layout and requests a fresh draft. currentType is set first because refreshLayout builds for
     * it and applyList drops replies for any other type. Clicking the active tab skips all of this
     * and only re-requests the list.
     */
    private void switchType(String typeId) {
        if (!typeId.equals(currentType)) {
            currentType = typeId;
            loadedId = "";
            selectedId = "";
            patternRows.clear();
            currentLayer = 0;
            confirmDelete = false;
            filenameEdited = false;
            namespaceBox.m_94144_("life");
            pathBox.m_94144_("");
            namespaceBox.f_93623_ = true;
            pathBox.f_93623_ = true;
            status = "";
            refreshLayout();
            ModNetworking.sendToServer(new EditorNewDraftPacket(typeId));
        }
        ModNetworking.sendToServer(new EditorRequestListPacket(currentType));
    }

    /**
     * A click below the last row is ignored. Selecting does not load the recipe; that needs the
     * modify button.
     */
    private void clickRecipe(int idx) {
        if (idx >= 0 && idx < ids.size()) {
            selectedId = ids.get(idx);
            confirmDelete = false;
            updateSelectionButtons();
            updateToggleLabels();
            status = Component.m_237110_("life.editor.msg.selected", selectedId).getString();
            statusColor = UiTheme.STATUS_INFO;
        }
    }

    /**
     * loadedId is set before the reply arrives; applyData sets it again from the packet.
     */
    private void doModify() {
        if (selectedId.isEmpty()) {
            return;
        }
        loadedId = selectedId;
        confirmDelete = false;
        updateToggleLabels();
        ModNetworking.sendToServer(new EditorLoadRequestPacket(currentType, loadedId));
    }

    /**
     * In picker mode the stored value is the hit's id, not its display name, and picker mode ends
     * after one pick. Otherwise a hit with an icon puts a copy of it into the menu's carried
     * stack, which tryPlaceCarried later places into an editor slot.
     */
    private void clickSearchResult(int idx) {
        if (idx < 0 || idx >= searchHits.size()) {
            return;
        }
        SearchHit hit = searchHits.get(idx);
        if (!pickerTarget.isEmpty()) {
            setPickerValue(pickerTarget, hit.id());
            updatePickerLabels();
            status = Component.m_237110_("life.editor.msg.picker_picked", hit.name()).getString();
            statusColor = UiTheme.STATUS_OK;
            pickerTarget = "";
            searchBox.m_94144_("");
            return;
        }
        if (!hit.icon().m_41619_()) {
            pickedSearchIdx = idx;
            this.f_97732_.m_142503_(hit.icon().m_41777_());
            status = Component.m_237110_("life.editor.msg.picked_up", hit.name()).getString();
            statusColor = UiTheme.STATUS_INFO;
        }
    }

    /**
     * switchType runs first and may clear selectedId and loadedId and send a new-draft request, so
     * the selection is set after it and the load request is sent after any draft request.
     */
    private void clickGlobalResult(int idx) {
        if (idx < 0 || idx >= globalResults.size()) {
            return;
        }
        EditorSearchResultPacket.Entry e = globalResults.get(idx);
        switchType(e.typeId());
        selectedId = e.id();
        loadedId = e.id();
        updateSelectionButtons();
        status = Component.m_237110_("life.editor.msg.selected", e.id()).getString();
        statusColor = UiTheme.STATUS_INFO;
        ModNetworking.sendToServer(new EditorLoadRequestPacket(e.typeId(), e.id()));
    }

    /**
     * Field boxes give the base fields. Picker values are added only for mob_loot, the inheritance
     * flag only when it is on, and weather only while weatherBtn exists. Namespace and path are
     * checked only after trimming, so a path of spaces is rejected with the bad_path status and
     * nothing is sent. A successful send clears the status; the server's answer arrives through
     * applyResult.
     */
    private void doSave() {
        confirmDelete = false;
        updateToggleLabels();
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, EditBox> e : fieldBoxes.entrySet()) {
            fields.put(e.getKey(), e.getValue().m_94155_());
        }
        if (currentType.equals("life:mob_loot")) {
            fields.put("mob", mobValue);
            fields.put("dimension", dimensionValue);
            fields.put("biome", biomeValue);
        }
        if (inheritDecomp) {
            fields.put("inherit_decomposition", "true");
        }
        if (weatherBtn != null) {
            fields.put("weather", weather);
        }
        if (fields.containsKey("activation")) {
            fields.put("activation", fields.get("activation").toUpperCase());
        }
        List<String> rows = new ArrayList<>(patternRows);
        String ns = namespaceBox.m_94155_().trim();
        String path = pathBox.m_94155_().trim();
        if (ns.isEmpty() || path.isEmpty()) {
            status = Component.m_237115_("life.editor.msg.bad_path").getString();
            statusColor = UiTheme.STATUS_ERR;
            return;
        }
        status = "";
        ModNetworking.sendToServer(new EditorSavePacket(currentType, ns, path, fields, rows));
    }

    /**
     * The first click only arms the confirmation and relabels the button; the second click sends
     * the delete. The target is the selected recipe, or the loaded one if nothing is selected.
     */
    private void doDelete() {
        String target = !selectedId.isEmpty() ? selectedId : loadedId;
        if (target.isEmpty()) {
            return;
        }
        if (!confirmDelete) {
            confirmDelete = true;
            updateToggleLabels();
            return;
        }
        confirmDelete = false;
        updateToggleLabels();
        // 在服务器删除之前暂存 JEI 配方对象，删除成功后再隐藏。
        if (ModList.get().isLoaded("jei")) {
            // With JEI loaded, the recipe is looked up by id on the client connection and stashed
            // before the delete is sent; applyResult hides it on success or drops the stash on
            // failure. A null parse result or a missing connection skips the stash.
            ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
            if (connection != null) {
                ResourceLocation rid = ResourceLocation.m_135820_(target);
                if (rid != null) {
                    connection.m_105141_().m_44043_(rid).ifPresent(JEIHider::stashPending);
                }
            }
        }
        ModNetworking.sendToServer(new EditorDeletePacket(target));
    }

    /**
     * Each static handler forwards its packet only while the editor is the open screen; a reply
     * that arrives after the screen is closed is dropped.
     */
    public static void onListPacket(EditorListPacket p) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeEditorScreen s) {
            s.applyList(p);
        }
    }

    /**
     * Same forwarding as onListPacket, for loaded or new draft recipe data.
     */
    public static void onDataPacket(EditorDataPacket p) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeEditorScreen s) {
            s.applyData(p);
        }
    }

    /**
     * Same forwarding as onListPacket, for the outcome of a save or delete.
     */
    public static void onResultPacket(EditorResultPacket p) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeEditorScreen s) {
            s.applyResult(p);
        }
    }

    /**
     * Same forwarding as onListPacket, for global recipe search results.
     */
    public static void onSearchResultPacket(EditorSearchResultPacket p) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeEditorScreen s) {
            s.applySearchResult(p);
        }
    }

    private void applySearchResult(EditorSearchResultPacket p) {
        // 丢弃过期响应（用户又输入了新的查询）。
        if (!p.query().trim().equals(recipeSearchBox.m_94155_().trim())) {
            return;
        }
        // An accepted reply replaces the earlier results completely and scrolls back to the top.
        globalResults.clear();
        globalResults.addAll(p.entries());
        globalScroll = 0;
    }

    /**
     * A list for another type, such as a late reply for a tab already left, is ignored. The three
     * parallel lists are cleared and refilled together so they keep the same length.
     */
    private void applyList(EditorListPacket p) {
        if (!p.typeId().equals(currentType)) {
            return;
        }
        ids.clear();
        icons.clear();
        extras.clear();
        for (EditorListPacket.Entry e : p.entries()) {
            ids.add(e.id());
            icons.add(e.icon());
            extras.add(e.extra());
        }
        listScroll = 0;
    }

    /**
     * The server can switch the type, as when a global search result is loaded, so the layout is
     * rebuilt before any box is filled. A change in the inheritance flag rebuilds it again for the
     * same reason.
     */
    private void applyData(EditorDataPacket p) {
        if (!p.typeId().equals(currentType)) {
            currentType = p.typeId();
            refreshLayout();
        }
        if (p.fields().containsKey("inherit_decomposition")) {
            boolean newInherit = "true".equals(p.fields().get("inherit_decomposition"));
            if (newInherit != inheritDecomp) {
                inheritDecomp = newInherit;
                refreshLayout();
            }
        }
        // Only keys with a matching field box are written here; picker and weather values have no
        // box and are read separately below.
        for (Map.Entry<String, String> e : p.fields().entrySet()) {
            EditBox box = fieldBoxes.get(e.getKey());
            if (box != null) {
                box.m_94144_(e.getValue());
            }
        }
        // Picker values are overwritten only when their key is present; a packet without the key
        // keeps the previous value.
        if (p.fields().containsKey("mob")) {
            mobValue = p.fields().getOrDefault("mob", "");
        }
        if (p.fields().containsKey("dimension")) {
            dimensionValue = p.fields().getOrDefault("dimension", "");
        }
        if (p.fields().containsKey("biome")) {
            biomeValue = p.fields().getOrDefault("biome", "");
        }
        updatePickerLabels();
        if (p.fields().containsKey("weather")) {
            weather = p.fields().getOrDefault("weather", "");
        }
        // The pattern is replaced and editing returns to the top layer.
        patternRows.clear();
        patternRows.addAll(p.rows());
        currentLayer = 0;
        loadedId = p.id();
        // A non-empty id means an existing recipe: namespace and path are set from it and disabled
        // so a save stays on that recipe. An empty id is a new draft: the defaults return, the
        // boxes are enabled again, and the filename auto-fill is allowed again.
        if (!p.id().isEmpty()) {
            selectedId = p.id();
            ResourceLocation rid = ResourceLocation.m_135820_(p.id());
            if (rid != null) {
                namespaceBox.m_94144_(rid.m_135827_());
                pathBox.m_94144_(rid.m_135815_());
            }
            namespaceBox.f_93623_ = false;
            pathBox.f_93623_ = false;
            status = Component.m_237110_("life.editor.msg.loaded_modify", p.id()).getString();
            statusColor = UiTheme.STATUS_INFO;
        } else {
            namespaceBox.m_94144_("life");
            pathBox.m_94144_("");
            namespaceBox.f_93623_ = true;
            pathBox.f_93623_ = true;
            filenameEdited = false;
        }
        confirmDelete = false;
        updateSelectionButtons();
        updateToggleLabels();
    }

    /**
     * The server's message is shown in the OK or error colour. On success the list is always
     * re-requested; if a delete removed the loaded recipe, a fresh draft is also requested so the
     * editor doesn't keep showing it. On failure any JEI stash is dropped.
     */
    private void applyResult(EditorResultPacket p) {
        status = p.message().getString();
        statusColor = p.ok() ? UiTheme.STATUS_OK : UiTheme.STATUS_ERR;
        confirmDelete = false;
        updateToggleLabels();
        if (p.ok()) {
            if (!p.deletedId().isEmpty()) {
                if (ModList.get().isLoaded("jei")) {
                    JEIHider.hidePending();  // 隐藏已暂存的配方
                }
                if (p.deletedId().equals(selectedId)) {
                    selectedId = "";
                }
                if (p.deletedId().equals(loadedId)) {
                    ModNetworking.sendToServer(new EditorNewDraftPacket(currentType));
                }
                updateSelectionButtons();
                updateToggleLabels();
            }
            ModNetworking.sendToServer(new EditorRequestListPacket(currentType));
        } else if (ModList.get().isLoaded("jei") && JEIHider.hasPending()) {
            JEIHider.clearPending();  // 删除失败 —— 撤销暂存以保留配方可见。
        }
    }

    /**
     * Draws the window, both panels and the slots. Editor slots, indices below 36, appear only
     * while active for the current type; player slots, 36 and up, are always drawn.
     */
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, UiTheme.WINDOW);
        UiTheme.drawPanel(g, x + 6, y + 6, 166, f_97727_ - 12);
        UiTheme.drawPanel(g, x + 178, y + 6, f_97726_ - 184, f_97727_ - 12);
        Set<Integer> visible = activeSlotsFor(currentType);
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40219_ < 36) {
                if (visible.contains(slot.f_40219_)) {
                    UiTheme.drawSlot(g, x + slot.f_40220_, y + slot.f_40221_);
                }
            } else {
                UiTheme.drawSlot(g, x + slot.f_40220_, y + slot.f_40221_);
            }
        }
    }

    /**
     * The mouse is converted to local coordinates before super so hover checks match the scaled
     * drawing. Everything between the push and the pop is drawn scaled, including tooltips; the
     * status line is trimmed to 280 px, the window width minus 240.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        m_280273_(g);
        int lx = (int) toLocalX(mouseX);
        int ly = (int) toLocalY(mouseY);

        // 以窗口左上角为枢轴缩放整个 UI（包括槽内物品图标）。
        g.m_280168_().m_85836_();
        // Translate, scale, translate back scales about the window corner: a local point p appears
        // at left + (p - left) * scale. With left 100 and scale 1.5, local x 200 is drawn at 250,
        // and toLocalX(250) gives 100 + 150 / 1.5 = 200 again.
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        g.m_280168_().m_85841_((float) ClientConfig.editorScale, (float) ClientConfig.editorScale, 1.0F);
        g.m_280168_().m_252880_(-f_97735_, -f_97736_, 0);
        super.m_88315_(g, lx, ly, delta);
        drawTabs(g);
        drawList(g, lx, ly);
        if (currentType.equals("life:multiblock_structure")) {
            drawPreview(g, lx, ly);
        }
        drawLabels(g);
        if (!status.isEmpty()) {
            String shown = f_96547_.m_92834_(status, f_97726_ - 240);
            g.m_280056_(f_96547_, shown, f_97735_ + 184, f_97736_ + 282, statusColor, false);
        }
        drawRowTooltips(g, lx, ly);
        g.m_280168_().m_85849_();
    }

    /**
     * Overridden to draw a single string in UiTheme.TEXT without shadow.
     */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, UiTheme.TEXT, false);
    }

    /**
     * These three checks set the list mode in priority order: item search or picker first, then
     * global recipe search, then the type list. drawList, handleLeftPanelClick and mouse scrolling
     * use the same order, so the rows drawn and the rows clicked always agree.
     */
    private boolean searching() {
        return !searchBox.m_94155_().trim().isEmpty();
    }

    private boolean pickerActive() {
        return !pickerTarget.isEmpty();
    }

    private boolean recipeSearching() {
        return !recipeSearchBox.m_94155_().trim().isEmpty();
    }

    /**
     * Tabs are laid out in two columns 81 px apart with 14 px rows, starting 36 px below the
     * window top: index 5 is column 1, row 2, so it is drawn at x + 81, y + 28.
     * handleLeftPanelClick reverses this mapping.
     */
    private void drawTabs(GuiGraphics g) {
        int x = f_97735_ + 8;
        int y = f_97736_ + 36;
        for (int i = 0; i < RecipeEditorTypes.ALL.size(); i++) {
            int col = i % 2;
            int row = i / 2;
            int tx = x + col * 81;
            int ty = y + row * 14;
            String typeId = RecipeEditorTypes.ALL.get(i);
            boolean current = typeId.equals(currentType);
            g.m_280509_(tx, ty, tx + 80, ty + 14, current ? UiTheme.TAB_ACTIVE : UiTheme.TAB_IDLE);
            String label = Component.m_237115_(RecipeEditorTypes.langKey(typeId)).getString();
            g.m_280056_(f_96547_, label, tx + 3, ty + 3, current ? UiTheme.TEXT : UiTheme.TEXT_DIM, false);
        }
    }

    private void drawList(GuiGraphics g, int mouseX, int mouseY) {
        int x = f_97735_ + 8;
        int y = f_97736_ + 126;
        // The scissor ignores the pose, so the box is given in screen coordinates: scaled about the
        // window's top-left corner like everything drawn here.
        double s = ClientConfig.editorScale;
        g.m_280588_(f_97735_ + (int) (8 * s), f_97736_ + (int) (126 * s), f_97735_ + (int) (170 * s), f_97736_ + (int) (240 * s));
        // Reset every frame, so a tooltip appears only while the mouse is over a row drawn in this
        // frame.
        hoveredListRow = -1;

        if (searching() || pickerActive()) {
            for (int i = 0; i < searchHits.size(); i++) {
                int idx = i - searchScroll;
                // Only row slots 0 to 6 after the scroll offset are drawn; the rest are skipped
                // but still counted, so i stays the real list index.
                if (idx < 0 || idx >= VISIBLE_LIST_ROWS + 1) {
                    continue;
                }
                int ry = y + idx * 18;
                SearchHit hit = searchHits.get(i);
                if (i == pickedSearchIdx) {
                    g.m_280509_(x, ry, x + 162, ry + 18, UiTheme.ROW_SELECTED);
                }
                if (!hit.icon().m_41619_()) {
                    g.m_280480_(hit.icon(), x + 1, ry + 1);
                    g.m_280370_(f_96547_, hit.icon(), x + 1, ry + 1);
                }
                g.m_280056_(f_96547_, f_96547_.m_92834_(hit.name(), 138), x + 20, ry + 5, UiTheme.TEXT_DIM, false);
                if (mouseX >= x && mouseX < x + 162 && mouseY >= ry && mouseY < ry + 18) {
                    hoveredListRow = i;
                    hoveredIsSearch = true;
                }
            }
        } else if (recipeSearching()) {
            for (int i = 0; i < globalResults.size(); i++) {
                int idx = i - globalScroll;
                if (idx < 0 || idx >= VISIBLE_LIST_ROWS + 1) {
                    continue;
                }
                int ry = y + idx * 18;
                EditorSearchResultPacket.Entry e = globalResults.get(i);
                if (!e.icon().m_41619_()) {
                    g.m_280480_(e.icon(), x + 1, ry + 1);
                    g.m_280370_(f_96547_, e.icon(), x + 1, ry + 1);
                }
                g.m_280056_(f_96547_, f_96547_.m_92834_(e.id(), 138), x + 20, ry + 5, UiTheme.TEXT_DIM, false);
                if (mouseX >= x && mouseX < x + 162 && mouseY >= ry && mouseY < ry + 18) {
                    hoveredListRow = i;
                    hoveredIsSearch = false;
                    hoveredIsGlobal = true;
                }
            }
        } else {
            for (int i = 0; i < ids.size(); i++) {
                int idx = i - listScroll;
                if (idx < 0 || idx >= VISIBLE_LIST_ROWS + 1) {
                    continue;
                }
                int ry = y + idx * 18;
                boolean selected = ids.get(i).equals(selectedId);
                if (selected) {
                    g.m_280509_(x, ry, x + 162, ry + 18, UiTheme.ROW_SELECTED);
                }
                ItemStack icon = icons.get(i);
                if (!icon.m_41619_()) {
                    g.m_280480_(icon, x + 1, ry + 1);
                    g.m_280370_(f_96547_, icon, x + 1, ry + 1);
                }
                String text = ids.get(i);
                // A non-empty extra is added after two spaces; the whole text is trimmed to 138
                // px.
                if (!extras.get(i).isEmpty()) {
                    text = text + "  " + extras.get(i);
                }
                g.m_280056_(f_96547_, f_96547_.m_92834_(text, 138), x + 20, ry + 5, selected ? UiTheme.TEXT : UiTheme.TEXT_DIM, false);
                if (mouseX >= x && mouseX < x + 162 && mouseY >= ry && mouseY < ry + 18) {
                    hoveredListRow = i;
                    hoveredIsSearch = false;
                    hoveredIsGlobal = false;
                }
            }
        }
        g.m_280618_();
    }

    /**
     * The hovered index is checked against the current list size before use. Picker rows get a
     * different click hint than normal search rows.
     */
    private void drawRowTooltips(GuiGraphics g, int mouseX, int mouseY) {
        if (hoveredListRow < 0) {
            return;
        }
        List<Component> lines = new ArrayList<>();
        if (hoveredIsSearch) {
            if (hoveredListRow < searchHits.size()) {
                SearchHit hit = searchHits.get(hoveredListRow);
                lines.add(Component.m_237113_(hit.name()));
                lines.add(Component.m_237113_(hit.id()));
                lines.add(Component.m_237115_(pickerActive()
                        ? "life.editor.msg.picker_click" : "life.editor.msg.pick_hint"));
            }
        } else if (hoveredIsGlobal) {
            if (hoveredListRow < globalResults.size()) {
                EditorSearchResultPacket.Entry e = globalResults.get(hoveredListRow);
                lines.add(Component.m_237113_(e.id()));
                lines.add(Component.m_237115_(RecipeEditorTypes.langKey(e.typeId())));
            }
        } else {
            if (hoveredListRow < ids.size()) {
                lines.add(Component.m_237113_(ids.get(hoveredListRow)));
                if (!icons.get(hoveredListRow).m_41619_()) {
                    lines.add(icons.get(hoveredListRow).m_41786_());
                }
                if (!extras.get(hoveredListRow).isEmpty()) {
                    lines.add(Component.m_237110_("life.editor.msg.entity_hint", extras.get(hoveredListRow)));
                }
            }
        }
        if (!lines.isEmpty()) {
            g.m_280677_(f_96547_, lines, Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Draws captions for each type; the text captions sit 10 px above their boxes, for example the
     * experience box at y + 118 under its caption at y + 108.
     */
    private void drawLabels(GuiGraphics g) {
        int x = f_97735_;
        int y = f_97736_;
        switch (currentType) {
            case "minecraft:crafting_shaped", "minecraft:crafting_shapeless" -> {
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.grid").getString(), x + 184, y + 36, UiTheme.TEXT_DIM, false);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
            }
            case "minecraft:smelting", "minecraft:blasting", "minecraft:smoking", "minecraft:campfire_cooking" -> {
                slotLabel(g, "life.editor.field.ingredient", x + 192, y + 50);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.experience").getString(), x + 184, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.cookingtime").getString(), x + 232, y + 108, UiTheme.TEXT_DIM, false);
            }
            case "minecraft:stonecutting" -> {
                slotLabel(g, "life.editor.field.ingredient", x + 192, y + 50);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
            }
            case "minecraft:smithing_transform" -> slotLabel(g, "life.editor.field.output", x + 358, y + 50);
            case "life:falling_block_crafting" -> {
                slotLabel(g, "life.editor.field.falling_block", x + 192, y + 50);
                slotLabel(g, "life.editor.field.input", x + 254, y + 50);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.chance").getString(), x + 184, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.min_height").getString(), x + 232, y + 108, UiTheme.TEXT_DIM, false);
            }
            case "life:jukebox_crafting" -> {
                slotLabel(g, "life.editor.field.record", x + 192, y + 50);
                slotLabel(g, "life.editor.field.input", x + 254, y + 50);
                slotLabel(g, "life.editor.field.bonus_output", x + 320, y + 50);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.radius").getString(), x + 184, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.vibration").getString(), x + 224, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.bonus_chance").getString(), x + 268, y + 108, UiTheme.TEXT_DIM, false);
            }
            case "life:mob_loot" -> {
                slotLabel(g, "life.editor.field.weapon", x + 192, y + 50);
                slotLabel(g, "life.editor.field.output", x + 358, y + 50);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.mob").getString(), x + 184, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.chance").getString(), x + 322, y + 108, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.dimension").getString(), x + 184, y + 138, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.biome").getString(), x + 252, y + 138, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.min_y").getString(), x + 184, y + 168, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.max_y").getString(), x + 228, y + 168, UiTheme.TEXT_DIM, false);
            }
            case "life:multiblock_structure" -> {
                for (int i = 0; i < 12; i++) {
                    // 每个键槽下方标出对应字母，当前画笔字母高亮。
                    int sx = RecipeEditorMenu.SLOT_X[23 + i];
                    int sy = RecipeEditorMenu.SLOT_Y[23 + i];
                    boolean isBrush = (char) ('A' + i) == brushChar;
                    // The letter of the current brush is drawn in the highlight colour; the others
                    // use TEXT_DIM.
                    g.m_280056_(f_96547_, String.valueOf((char) ('A' + i)), x + sx + 6, y + sy + 18, isBrush ? 0xFFB8871A : UiTheme.TEXT_DIM, false);
                }
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.activation").getString(), x + 184, y + 196, UiTheme.TEXT_DIM, false);
                g.m_280056_(f_96547_, Component.m_237115_("life.editor.field.result").getString(), x + 208, y + 196, UiTheme.TEXT_DIM, false);
                slotLabel(g, "life.editor.field.repair_item", x + 320, y + 196);
            }
            default -> {
            }
        }
    }

    /**
     * Centres the text on cx: an 80 px wide label at cx = 358 starts at x 318.
     */
    private void slotLabel(GuiGraphics g, String key, int cx, int cy) {
        String text = Component.m_237115_(key).getString();
        g.m_280056_(f_96547_, text, cx - f_96547_.m_92895_(text) / 2, cy, UiTheme.TEXT_DIM, false);
    }

    /**
     * Draws the frame, a layer indicator, the brush line and hints, then the cells, and then the
     * hover and last-paint diamonds on top.
     */
    private void drawPreview(GuiGraphics g, int mouseX, int mouseY) {
        int x = f_97735_ + PREVIEW_X;
        int y = f_97736_ + PREVIEW_Y;
        g.m_280509_(x - 1, y - 1, x + PREVIEW_W + 1, y + PREVIEW_H + 1, UiTheme.BORDER);
        g.m_280509_(x, y, x + PREVIEW_W, y + PREVIEW_H, UiTheme.PANEL_WARM);

        List<List<String>> layers = parseLayers();
        // Clamped because currentLayer may point past the end after the pattern changed.
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        g.m_280614_(f_96547_, layerIndicator(cur, layers.size()), x + 8, y + 5, UiTheme.TEXT, false);
        String scrollHint = Component.m_237115_("life.editor.msg.scroll_hint").getString();
        g.m_280056_(f_96547_, scrollHint, x + PREVIEW_W - 8 - f_96547_.m_92895_(scrollHint), y + 5, UiTheme.TEXT_DIM, false);
        // 底栏：左 = 当前画笔（字母 + 物品名），右 = 涂抹提示。
        ItemStack brushItem = keyItem(brushChar);
        Component brushName = brushItem.m_41619_()
                ? Component.m_237115_("life.editor.brush.empty") : brushItem.m_41786_();
        String brushText = Component.m_237110_("life.editor.brush", Component.m_237113_(String.valueOf(brushChar)).m_130946_(" ").m_7220_(brushName)).getString();
        g.m_280056_(f_96547_, f_96547_.m_92834_(brushText, PREVIEW_W - 118), x + 8, y + PREVIEW_H - 15, UiTheme.TEXT, false);
        String paintHint = Component.m_237115_("life.editor.msg.paint_hint").getString();
        g.m_280056_(f_96547_, paintHint, x + PREVIEW_W - 8 - f_96547_.m_92895_(paintHint), y + PREVIEW_H - 15, UiTheme.TEXT_DIM, false);

        // Layers are drawn from the highest index up to layer 0, so upper layers cover the ones
        // below. On a non-current layer only filled cells are drawn; on the current layer every
        // cell, blanks included, is drawn so the editable grid stays visible.
        for (int l = layers.size() - 1; l >= 0; l--) {
            List<String> rows = layers.get(l);
            int width = maxRowLen(rows);
            List<int[]> cells = new ArrayList<>();
            for (int row = 0; row < rows.size(); row++) {
                for (int col = 0; col < width; col++) {
                    char ch = normalize(charAt(rows, row, col));
                    if (ch != ' ' || l == cur) cells.add(new int[]{col, row});
                }
            }
            // Cells are sorted by depthKey, so farther cells draw first and nearer ones overlap
            // them.
            cells.sort((a, b) -> Integer.compare(depthKey(a[0], a[1]), depthKey(b[0], b[1])));
            for (int[] cell : cells) {
                char ch = normalize(charAt(rows, cell[1], cell[0]));
                drawCell(g, l, cell[0], cell[1], ch, l == cur);
            }
        }
        int[] hover = hoverCell(mouseX, mouseY);
        if (hover != null) {
            int[] pos = gridToScreen(hover[2], hover[1], hover[0]);
            char ch = normalize(charAt(parseLayers().get(hover[0]), hover[1], hover[2]));
            // On a filled cell the hover diamond is raised 2 px to sit on the cube's top face,
            // which drawCell draws at py - 2.
            drawDiamond(g, pos[0], ch == ' ' ? pos[1] : pos[1] - 2, UiTheme.HOVER_FILL, UiTheme.HOVER_BORDER);
        }
        // The last painted cell flashes for 500 ms after each click, while its layer still exists
        // (a removed layer or a loaded recipe can leave fewer layers).
        if (lastPaint != null && lastPaint[0] < layers.size() && System.currentTimeMillis() - lastPaintTime < 500L) {
            int[] pos = gridToScreen(lastPaint[2], lastPaint[1], lastPaint[0]);
            char ch = normalize(charAt(parseLayers().get(lastPaint[0]), lastPaint[1], lastPaint[2]));
            drawDiamond(g, pos[0], ch == ' ' ? pos[1] : pos[1] - 2, 0x80F5C518, UiTheme.HOVER_BORDER);
        }
    }

    /**
     * Layer 0 gets its own "top" label; others show a one-based position, so cur 2 of 4 layers
     * shows 3 and 4.
     */
    private Component layerIndicator(int cur, int total) {
        if (cur == 0) return Component.m_237115_("life.editor.layer.top");
        return Component.m_237110_("life.editor.layer.indicator", cur + 1, total);
    }

    /**
     * A blank cell is just a flat base. A filled cell gets two skirt diamonds at py and py + 1
     * under a top face at py - 2, giving a thin raised edge, plus the key item's 16 px icon
     * centred at px - 8, py - 10. The border is brighter on the current layer.
     */
    private void drawCell(GuiGraphics g, int layer, int col, int row, char ch, boolean currentLayer) {
        int[] pos = gridToScreen(col, row, layer);
        int px = pos[0];
        int py = pos[1];
        if (ch == ' ') {
            // 空位：只画一个平的底座菱形。
            drawDiamond(g, px, py, UiTheme.PANEL_WARM, UiTheme.CUBE_BORDER_AIR);
            return;
        }
        for (int k = 0; k < 2; k++) {
            drawDiamond(g, px, py + k, UiTheme.CUBE_SKIRT, UiTheme.CUBE_SKIRT);
        }
        int border = currentLayer ? UiTheme.CUBE_BORDER_CUR : UiTheme.CUBE_BORDER;
        drawDiamond(g, px, py - 2, UiTheme.CUBE_TOP, border);
        ItemStack icon = keyItem(ch);
        if (!icon.m_41619_()) {
            g.m_280480_(icon, px - 8, py - 10);
        }
    }

    /**
     * The vertices are rotated 45 degrees first and then squashed to half height: a 14 px square
     * becomes about 19.8 px wide and 9.9 px tall, close to the 9 and 5 pixel half-steps used in
     * gridToScreen.
     */
    private void drawDiamond(GuiGraphics g, int cx, int cy, int fill, int border) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(cx, cy, 0);
        pose.m_85841_(1.0F, 0.5F, 1.0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(45.0F));
        g.m_280509_(-7, -7, 7, 7, border);
        g.m_280509_(-6, -6, 6, 6, fill);
        pose.m_85849_();
    }

    /**
     * Isometric projection: in the default view x = ox + (col - row) * 9 and y = oy + (col + row)
     * * 5 + layer * 8. Cell col 2, row 1 on layer 0 gives dr 1 and sr 3, so it lands at (ox + 9,
     * oy + 15). The other views swap or negate these terms.
     */
    private int[] gridToScreen(int col, int row, int layer) {
        int dr = col - row;
        int sr = col + row;
        return switch (viewRot) {
            case 1 -> new int[]{previewOx - sr * 5, previewOy + dr * 9 + layer * LAYER_STEP};
            case 2 -> new int[]{previewOx - dr * 9, previewOy - sr * 5 + layer * LAYER_STEP};
            case 3 -> new int[]{previewOx + sr * 5, previewOy - dr * 9 + layer * LAYER_STEP};
            default -> new int[]{previewOx + dr * 9, previewOy + sr * 5 + layer * LAYER_STEP};
        };
    }

    /**
     * Returns the term that moves a cell down the screen in each view, so cells lower on screen,
     * and so nearer, sort later. In the default view (0,0) has key 0 and draws before (1,1) with
     * key 2.
     */
    private int depthKey(int col, int row) {
        int dr = col - row;
        int sr = col + row;
        return switch (viewRot) {
            case 1 -> dr;
            case 2 -> -sr;
            case 3 -> -dr;
            default -> sr;
        };
    }

    /**
     * Adding 4 keeps the remainder non-negative: from 0 turning left gives (0 - 1 + 4) % 4 = 3.
     */
    private void rotateView(int dir) {
        viewRot = (viewRot + dir + 4) % 4;
    }

    /**
     * Expects local coordinates; the edges are inclusive.
     */
    private boolean isOverPreview(double mouseX, double mouseY) {
        return mouseX >= f_97735_ + PREVIEW_X && mouseX <= f_97735_ + PREVIEW_X + PREVIEW_W
                && mouseY >= f_97736_ + PREVIEW_Y && mouseY <= f_97736_ + PREVIEW_Y + PREVIEW_H;
    }

    /**
     * For each layer from the top down, the mouse offset is inverted through gridToScreen's
     * formula. In the default view c = (dx / 9 + dy / 5) / 2 and r = (-dx / 9 + dy / 5) / 2, so dx
     * 9, dy 15 gives column 2, row 1. Cells are accepted anywhere in the 8 by 8 bounds, so on the
     * current layer the mouse can reach cells beyond the pattern's size, and painting there grows
     * the grid.
     */
    private int[] hoverCell(double mouseX, double mouseY) {
        if (!isOverPreview(mouseX, mouseY)) {
            return null;
        }
        List<List<String>> layers = parseLayers();
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        // 各层在屏幕上相互重叠 —— 从顶层开始，取鼠标下第一个实体格或当前层的格。
        double dx0 = mouseX - previewOx;
        double dy0 = mouseY - previewOy;
        for (int l = 0; l < layers.size(); l++) {
            double dy = dy0 - l * LAYER_STEP;
            double colD, rowD;
            switch (viewRot) {
                case 1 -> {
                    colD = (-dx0 / 5.0 + dy / 9.0) / 2.0;
                    rowD = (-dx0 / 5.0 - dy / 9.0) / 2.0;
                }
                case 2 -> {
                    colD = (-dx0 / 9.0 - dy / 5.0) / 2.0;
                    rowD = (dx0 / 9.0 - dy / 5.0) / 2.0;
                }
                case 3 -> {
                    colD = (dx0 / 5.0 - dy / 9.0) / 2.0;
                    rowD = (dx0 / 5.0 + dy / 9.0) / 2.0;
                }
                default -> {
                    colD = (dx0 / 9.0 + dy / 5.0) / 2.0;
                    rowD = (-dx0 / 9.0 + dy / 5.0) / 2.0;
                }
            }
            // Rounding picks the nearest cell centre; cells outside the 8 by 8 bounds are skipped
            // and the next layer down is tried.
            int col = (int) Math.round(colD);
            int row = (int) Math.round(rowD);
            if (col < 0 || col >= MAX_GRID || row < 0 || row >= MAX_GRID) {
                continue;
            }
            double dDr = colD - col - (rowD - row);
            double dSr = colD - col + (rowD - row);
            if (Math.abs(dDr) / 9.0 + Math.abs(dSr) / 5.0 > 1.0) {
                continue;  // not inside the diamond
            }
            List<String> rows = layers.get(l);
            char ch = normalize(charAt(rows, row, col));
            if (l == cur || ch != ' ') {  // 填充图块，或当前可编辑层
                return new int[]{l, row, col};
            }
        }
        return null;
    }

    /**
     * Consecutive, leading or trailing empty strings never make an empty layer: ["AB", "CD", "",
     * "E"] becomes [["AB", "CD"], ["E"]]. An empty pattern gives one layer with a single " " row,
     * so there is always a layer 0. The lists are new and mutable on every call; editors change
     * them and then call serializeLayers.
     */
    private List<List<String>> parseLayers() {
        List<List<String>> layers = new ArrayList<>();
        List<String> cur = new ArrayList<>();
        for (String row : patternRows) {
            if (row.isEmpty()) {
                if (!cur.isEmpty()) {
                    layers.add(cur);
                    cur = new ArrayList<>();
                }
            } else {
                cur.add(row);
            }
        }
        if (!cur.isEmpty()) {
            layers.add(cur);
        }
        if (layers.isEmpty()) {
            layers.add(new ArrayList<>(List.of(" ")));
        }
        return layers;
    }

    /**
     * Inverse of parseLayers: one empty string goes between layers. Blank layers hold rows of
     * spaces, which are not empty strings, so they survive the round trip.
     */
    private void serializeLayers(List<List<String>> layers) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            if (i > 0) {
                rows.add("");
            }
            rows.addAll(layers.get(i));
        }
        patternRows.clear();
        patternRows.addAll(rows);
    }

    /**
     * Rows are added down to the target row and every row is padded to a shared width of
     * min(max(col + 1, widest row), 8), which keeps the substring below in range. Painting 'B' at
     * row 2, col 3 into ["A"] gives ["A   ", "    ", "   B"]. A layer out of range is ignored
     * silently; cells beyond the grid limit show a warning.
     */
    private void paintCell(int layer, int row, int col, char ch) {
        List<List<String>> layers = parseLayers();
        if (layer < 0 || layer >= layers.size()) {
            return;
        }
        if (row < 0 || row >= MAX_GRID || col < 0 || col >= MAX_GRID) {
            warn("life.editor.msg.size_limit");
            return;
        }
        List<String> rows = layers.get(layer);
        while (rows.size() <= row) {
            rows.add(" ");
        }
        int width = Math.min(Math.max(col + 1, maxRowLen(rows)), MAX_GRID);
        for (int r = 0; r < rows.size(); r++) {
            String s = rows.get(r);
            while (s.length() < width) {
                s = s + " ";
            }
            rows.set(r, s);
        }
        String target = rows.get(row);
        rows.set(row, target.substring(0, col) + ch + target.substring(col + 1));
        // Recorded for the 500 ms flash in drawPreview.
        lastPaint = new int[]{layer, row, col};
        lastPaintTime = System.currentTimeMillis();
        serializeLayers(layers);
    }

    /**
     * Adds a row of spaces as wide as the widest row (at least 1) to the bottom of the current
     * layer, up to 8 rows.
     */
    private void addRow() {
        List<List<String>> layers = parseLayers();
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        List<String> rows = layers.get(cur);
        if (rows.size() >= MAX_GRID) {
            warn("life.editor.msg.size_limit");
            return;
        }
        int w = Math.max(maxRowLen(rows), 1);
        rows.add(" ".repeat(w));
        serializeLayers(layers);
    }

    /**
     * Drops the bottom row of the current layer together with its contents; the last remaining row
     * is never removed.
     */
    private void removeRow() {
        List<List<String>> layers = parseLayers();
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        List<String> rows = layers.get(cur);
        if (rows.size() <= 1) {
            return;
        }
        rows.remove(rows.size() - 1);
        serializeLayers(layers);
    }

    /**
     * Inserts a blank layer with the same row count and row lengths just below the current one and
     * makes it current: with two layers and current layer 0, the new layer becomes 1 and the old
     * layer 1 becomes 2.
     */
    private void addLayer() {
        List<List<String>> layers = parseLayers();
        if (layers.size() >= MAX_LAYERS) {
            warn("life.editor.msg.layer_limit");
            return;
        }
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        List<String> copy = new ArrayList<>();
        for (String r : layers.get(cur)) {
            copy.add(" ".repeat(r.length()));
        }
        int at = Math.min(cur + 1, layers.size());
        layers.add(at, copy);
        currentLayer = at;
        serializeLayers(layers);
    }

    /**
     * Removes the current layer and keeps its index, clamped: removing the last of three (current
     * 2) leaves current 1. The only remaining layer is never removed.
     */
    private void removeLayer() {
        List<List<String>> layers = parseLayers();
        if (layers.size() <= 1) {
            return;
        }
        int cur = Math.max(0, Math.min(currentLayer, layers.size() - 1));
        layers.remove(cur);
        currentLayer = Math.max(0, Math.min(cur, layers.size() - 1));
        serializeLayers(layers);
    }

    /**
     * Shows a translated message in the warning colour on the status line.
     */
    private void warn(String key) {
        status = Component.m_237115_(key).getString();
        statusColor = UiTheme.STATUS_WARN;
    }

    /**
     * Returns 0 for an empty list.
     */
    private static int maxRowLen(List<String> rows) {
        int w = 0;
        for (String s : rows) {
            w = Math.max(w, s.length());
        }
        return w;
    }

    /**
     * Indices past the end of a row or of the list read as a space; callers pass only non-negative
     * indices.
     */
    private static char charAt(List<String> rows, int row, int col) {
        if (row >= rows.size()) {
            return ' ';
        }
        String s = rows.get(row);
        if (col >= s.length()) {
            return ' ';
        }
        return s.charAt(col);
    }

    /**
     * Lowercase a to l become uppercase (32 is the distance between 'a' and 'A'); every other
     * character, 'm' included, is returned unchanged and has no key item.
     */
    private static char normalize(char c) {
        if (c >= 'a' && c <= 'l') {
            return (char) (c - 32);
        }
        return c;
    }

    /**
     * A maps to slot 23 and L to slot 34; anything else gives an empty stack, so the cell draws
     * without an icon.
     */
    private ItemStack keyItem(char ch) {
        if (ch >= 'A' && ch <= 'L') {
            return this.f_97732_.getEditorContainer().m_8020_(23 + (ch - 'A'));
        }
        return ItemStack.f_41583_;
    }

    /**
     * The order matters. The title-strip drag uses raw screen coordinates because inTitleStrip
     * scales on its own; everything after it uses local ones. Left-panel clicks come next, then
     * preview painting (left paints the brush, right paints a space), then clearing, placing and
     * slot clicks. A click on an active editor slot is always consumed here, so super never
     * handles those slots; a left click on a key slot also picks that letter as brush.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && inTitleStrip(mouseX, mouseY)) {
            draggingWindow = true;
            dragStartX = mouseX;
            dragStartY = mouseY;
            dragOriginLeft = f_97735_;
            dragOriginTop = f_97736_;
            return true;
        }
        double lx = toLocalX(mouseX);
        double ly = toLocalY(mouseY);
        // 以下所有内容都使用本地坐标系

        if (button == 0 && handleLeftPanelClick(lx, ly)) {
            return true;
        }
        if (currentType.equals("life:multiblock_structure")) {
            int[] cell = hoverCell(lx, ly);
            if (cell != null && (button == 0 || button == 1)) {
                paintCell(cell[0], cell[1], cell[2], button == 0 ? brushChar : ' ');
                return true;
            }
        }
        // A left click while Screen.m_96638_() holds clears a filled editor slot.
        if (button == 0 && Screen.m_96638_() && tryClearSlot(lx, ly)) {
            return true;
        }
        if ((button == 0 || button == 1) && !this.f_97732_.m_142621_().m_41619_() && tryPlaceCarried(button, lx, ly)) {
            return true;
        }
        if (button == 0 || button == 1) {
            Slot hovered = findActiveEditorSlot(lx, ly);
            if (hovered != null) {
                if (button == 0 && currentType.equals("life:multiblock_structure") && hovered.f_40219_ >= 23 && hovered.f_40219_ <= 34) {
                    brushChar = (char) ('A' + (hovered.f_40219_ - 23));
                }
                return true;
            }
        }
        boolean handled = super.m_6375_(lx, ly, button);
        // super focuses the widget it clicked. A picker button that just armed hands the focus on
        // to the search box, so typed letters reach it.
        GuiEventListener focused = m_7222_();
        if (!pickerTarget.isEmpty()
                && (focused == mobPickerBtn || focused == dimensionPickerBtn || focused == biomePickerBtn)) {
            m_7522_(searchBox);
        }
        return handled;
    }

    /**
     * Ending a drag saves the offset from the centred position, left - (screen width - 520) / 2:
     * left 300 on a 960 px screen saves 80, and init adds it back. While an item is carried,
     * releasing over an active editor slot places it, which completes a drag from a search row; a
     * release outside the player slots is consumed and not passed to super.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (draggingWindow && button == 0) {
            draggingWindow = false;
            ClientConfig.setOffset(f_97735_ - (f_96543_ - f_97726_) / 2, f_97736_ - (f_96544_ - f_97727_) / 2);
            ClientConfig.save();
            return true;
        }
        double lx = toLocalX(mouseX);
        double ly = toLocalY(mouseY);
        if ((button == 0 || button == 1) && !this.f_97732_.m_142621_().m_41619_()) {
            if (findActiveEditorSlot(lx, ly) != null) {
                tryPlaceCarried(button, lx, ly);
                return true;
            }
            if (findPlayerSlot(lx, ly) == null) {
                return true;
            }
        }
        return super.m_6348_(lx, ly, button);
    }

    /**
     * The window follows the mouse 1:1 in screen pixels and uses the same clamp as init;
     * shiftWindow moves the widgets and the preview origin by the difference.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingWindow) {
            int newLeft = clamp((int) Math.round(dragOriginLeft + (mouseX - dragStartX)), -(int) (this.f_97726_ * ClientConfig.editorScale) / 2, Math.max(this.f_96543_ / 2, this.f_96543_ - (int) (this.f_97726_ * ClientConfig.editorScale) / 2));
            int newTop = clamp((int) Math.round(dragOriginTop + (mouseY - dragStartY)), -60, Math.max(0, this.f_96544_ - 60));
            shiftWindow(newLeft - f_97735_, newTop - f_97736_);
            return true;
        }
        // Like the other handlers, super gets local coordinates and distances.
        return super.m_7979_(toLocalX(mouseX), toLocalY(mouseY), button, dragX / ClientConfig.editorScale, dragY / ClientConfig.editorScale);
    }

    // 悬停检测同样换算到本地坐标系。
    @Override
    public void m_94757_(double mouseX, double mouseY) {
        // Without this, the hover state kept by super would not match the scaled drawing.
        super.m_94757_(toLocalX(mouseX), toLocalY(mouseY));
    }

    /**
     * Scans only menu slots from index 36 upward, testing a 16 px square at each slot's position.
     */
    private Slot findPlayerSlot(double mouseX, double mouseY) {
        for (int i = 36; i < this.f_97732_.f_38839_.size(); i++) {
            Slot s = this.f_97732_.f_38839_.get(i);
            if (s.m_6659_() && m_6774_(s.f_40220_, s.f_40221_, 16, 16, mouseX, mouseY)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Always sets a count of 1 together with the carried stack's tag, then empties the carried
     * stack locally and clears the search highlight. It returns false when nothing is carried, the
     * slot is not active, or the item has no registry key, so the click can fall through to the
     * next check.
     */
    private boolean tryPlaceCarried(int button, double mouseX, double mouseY) {
        ItemStack carried = this.f_97732_.m_142621_();
        if (carried.m_41619_()) {
            return false;
        }
        Slot hovered = findActiveEditorSlot(mouseX, mouseY);
        if (hovered == null) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(carried.m_41720_());
        if (key == null) {
            return false;
        }
        ModNetworking.sendToServer(new EditorSetSlotPacket(hovered.f_40219_, key, 1, carried.m_41783_()));
        status = Component.m_237110_("life.editor.msg.placed", carried.m_41786_()).getString();
        statusColor = UiTheme.STATUS_OK;
        this.f_97732_.m_142503_(ItemStack.f_41583_);
        pickedSearchIdx = -1;
        return true;
    }

    /**
     * Clears a slot by sending the air item's key; an empty or inactive slot returns false so the
     * click falls through.
     */
    private boolean tryClearSlot(double mouseX, double mouseY) {
        Slot hovered = findActiveEditorSlot(mouseX, mouseY);
        if (hovered == null || !hovered.m_6657_()) {
            return false;
        }
        ItemStack old = hovered.m_7993_();
        ModNetworking.sendToServer(new EditorSetSlotPacket(hovered.f_40219_, ForgeRegistries.ITEMS.getKey(Items.f_41852_)));
        status = Component.m_237110_("life.editor.msg.cleared", old.m_41786_()).getString();
        statusColor = UiTheme.STATUS_INFO;
        return true;
    }

    /**
     * Only editor slots active for the current type can be hit, so hidden slots never take clicks
     * or scroll.
     */
    private Slot findActiveEditorSlot(double mouseX, double mouseY) {
        Set<Integer> visible = activeSlotsFor(currentType);
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40219_ < 36 && visible.contains(slot.f_40219_)) {
                if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * Covers local x 8 to 170. Tab clicks between y 36 and 120 map to rows 0 to 5 and two columns,
     * as drawn by drawTabs; list clicks between 126 and 240 take row (y - 126) / 18 plus the
     * mode's scroll, so y 170 is row 2. Any click in these bands is consumed, even on an empty
     * row; the two search boxes lie outside them and reach super.
     */
    private boolean handleLeftPanelClick(double mouseX, double mouseY) {
        if (mouseX < f_97735_ + 8 || mouseX > f_97735_ + 170) {
            return false;
        }
        if (mouseY >= f_97736_ + 36 && mouseY < f_97736_ + 120) {
            // 类型标签：两列
            int row = (int) ((mouseY - f_97736_ - 36.0) / 14.0);
            int col = (mouseX - f_97735_ - 8.0 >= 81.0) ? 1 : 0;
            int idx = row * 2 + col;
            if (idx >= 0 && idx < RecipeEditorTypes.ALL.size()) {
                switchType(RecipeEditorTypes.ALL.get(idx));
            }
            return true;
        }
        if (mouseY >= f_97736_ + 126 && mouseY < f_97736_ + 240) {
            int rowIdx = (int) ((mouseY - f_97736_ - 126.0) / 18.0);
            if (searching() || pickerActive()) {
                clickSearchResult(rowIdx + searchScroll);
            } else if (recipeSearching()) {
                clickGlobalResult(rowIdx + globalScroll);
            } else {
                clickRecipe(rowIdx + listScroll);
            }
            return true;
        }
        return false;
    }

    /**
     * Scroll targets in order: zoom, a filled active slot, the count box, the list band, then the
     * layer picker. Zoom steps by 0.05 and stays between 0.5 and 2.0. delta is truncated to an
     * int, so wheel steps smaller than 1 change nothing below. Scrolling up lowers list offsets,
     * capped at size - 6 (10 rows allow offsets 0 to 4), and moves the preview toward layer 0.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 按住 Ctrl 滚动 = 缩放编辑界面。
        if (Screen.m_96637_()) {
            double next = ClientConfig.editorScale + (delta > 0 ? 0.05 : -0.05);
            ClientConfig.setScale(Math.max(0.5, Math.min(2.0, next)));
            ClientConfig.save();
            return true;
        }

        double lx = toLocalX(mouseX);
        double ly = toLocalY(mouseY);

        // 滚轮在槽上 —— 调整该槽物品数量。
        Slot hovered = findActiveEditorSlot(lx, ly);
        if (hovered != null && hovered.m_6657_()) {
            applyCountToSlot(hovered.f_40219_, hovered.m_7993_().m_41613_() + (int) delta);
            return true;
        }

        // 滚轮在计数输入框上 —— 更改输出堆叠计数（如果存在）。
        if (isOverCountBox(lx, ly)) {
            ItemStack out = this.f_97732_.getEditorContainer().m_8020_(9);
            if (!out.m_41619_()) {
                applyCountToSlot(9, out.m_41613_() + (int) delta);
            }
            return true;
        }

        // 左面板列表滚动（物品搜索 > 全局配方搜索 > 配方列表）。
        if (lx >= f_97735_ + 8 && lx <= f_97735_ + 170 && ly >= f_97736_ + 126 && ly < f_97736_ + 240) {
            if (searching() || pickerActive()) {
                searchScroll = clampScroll(searchScroll - (int) delta, Math.max(0, searchHits.size() - VISIBLE_LIST_ROWS));
            } else if (recipeSearching()) {
                globalScroll = clampScroll(globalScroll - (int) delta, Math.max(0, globalResults.size() - VISIBLE_LIST_ROWS));
            } else {
                listScroll = clampScroll(listScroll - (int) delta, Math.max(0, ids.size() - VISIBLE_LIST_ROWS));
            }
            return true;
        }

        if (currentType.equals("life:multiblock_structure") && isOverPreview(lx, ly)) {
            int total = parseLayers().size();
            currentLayer = clampScroll(currentLayer - (int) delta, total - 1);
            return true;
        }
        return super.m_6050_(lx, ly, delta);
    }

    /**
     * A focused EditBox gets every key except code 256, which falls through to super. In the
     * multiblock editor, when no box has focus, key codes 65 to 76 choose the brush letter.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (m_7222_() instanceof EditBox box && keyCode != 256) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        if (currentType.equals("life:multiblock_structure") && !(m_7222_() instanceof EditBox)) {
            if (keyCode >= 65 && keyCode <= 76) {  // A..L
                brushChar = (char) ('A' + (keyCode - 65));
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Matches the count box created in init at local 390, 66 with size 36 by 14.
     */
    private boolean isOverCountBox(double mouseX, double mouseY) {
        return outputCountBox != null
                && mouseX >= f_97735_ + 390 && mouseX <= f_97735_ + 426
                && mouseY >= f_97736_ + 66 && mouseY <= f_97736_ + 80;
    }

    /**
     * Keeps a scroll offset between 0 and max; a negative max gives 0.
     */
    private static int clampScroll(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * When max is below min, the result is min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // ── 缩放辅助：以窗口左上角为枢轴，将鼠标坐标换算到本地坐标系。 ──

    private double toLocalX(double mx) {
        // Inverse of the pose scaling in render: with left 100 and scale 2.0, screen x 300 maps to
        // local 100 + 200 / 2 = 200.
        return f_97735_ + (mx - f_97735_) / ClientConfig.editorScale;
    }

    private double toLocalY(double my) {
        return f_97736_ + (my - f_97736_) / ClientConfig.editorScale;
    }

    /**
     * Takes screen coordinates: the strip is the window width and its top 8 local pixels, both
     * scaled, so at scale 2 it is 16 screen pixels tall.
     */
    private boolean inTitleStrip(double mx, double my) {
        return mx >= f_97735_ && mx <= f_97735_ + f_97726_ * ClientConfig.editorScale
                && my >= f_97736_ && my <= f_97736_ + 8.0 * ClientConfig.editorScale;
    }

    /**
     * Moves every AbstractWidget and the preview origin by the same amount. Slots and the drawn
     * panels are placed relative to the window corner each frame, so they follow without any
     * change here.
     */
    private void shiftWindow(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        f_97735_ += dx;
        f_97736_ += dy;
        for (GuiEventListener widget : m_6702_()) {
            if (widget instanceof AbstractWidget aw) {
                aw.m_252865_(aw.m_252754_() + dx);
                aw.m_253211_(aw.m_252907_() + dy);
            }
        }
        previewOx += dx;
        previewOy += dy;
    }

    /**
     * Each tick checks whether the output slot changed from the copy kept last time. For a new
     * draft whose filename the user has not typed, the filename becomes the output item's registry
     * path, so "minecraft:oak_planks" fills in "oak_planks". The count box is then resynced.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        ItemStack out = this.f_97732_.getEditorContainer().m_8020_(9);

        if (!ItemStack.m_150942_(out, lastOutput)) {
            lastOutput = out.m_41777_();
            if (!filenameEdited && loadedId.isEmpty() && !out.m_41619_()) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(out.m_41720_());
                if (key != null) {
                    pathBox.m_94144_(key.m_135815_());
                    // The responder marked this fill as an edit; only the user's own typing counts.
                    filenameEdited = false;
                }
            }
        }
        syncCountBoxFromSlot();
        // 全局配方搜索由 recipeSearchBox 响应器直接馈送（带过期检查）。
    }

    /**
     * Resets the hits, highlight and scroll. Picker mode searches its own space instead. Otherwise
     * the client item search tree is queried first, keeping at most 120 hits, and any exception
     * there is ignored so the fallback still runs.
     */
    private void rebuildSearchResults() {
        searchHits.clear();
        pickedSearchIdx = -1;
        searchScroll = 0;
        if (!pickerTarget.isEmpty()) {
            rebuildPickerResults(searchBox.m_94155_().trim().toLowerCase());
            return;
        }
        String query = searchBox.m_94155_().trim().toLowerCase();
        if (query.isEmpty()) {
            return;
        }
        try {
            List<ItemStack> hits = Minecraft.m_91087_().m_231372_(SearchRegistry.f_119941_).m_6293_(query);
            for (ItemStack s : hits) {
                if (!s.m_41619_()) {
                    ResourceLocation key = ForgeRegistries.ITEMS.getKey(s.m_41720_());
                    searchHits.add(new SearchHit(s, s.m_41786_().getString(), key == null ? "" : key.toString()));
                    if (searchHits.size() >= 120) {
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // 子串回退 —— 按物品 ID 匹配。
        String idQuery = query.replace(" ", "");
        for (Item item : BuiltInRegistries.f_257033_) {
            // 跳过空气。
            if (item == Items.f_41852_) {
                continue;
            }
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            if (key != null && key.toString().toLowerCase().contains(idQuery)) {
                ItemStack s = new ItemStack(item);
                // 跳过文本搜索已找到的物品，以避免重复。
                if (!searchHits.stream().anyMatch(h -> h.id().equals(key.toString()))) {
                    searchHits.add(new SearchHit(s, s.m_41786_().getString(), key.toString()));
                    if (searchHits.size() >= 120) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The space for the current target is built on first use. An empty query lists every value in
     * build order; otherwise the tree is searched. Name and id come from each token's tag, and
     * icons only from the spawn egg map. Results stop at 200.
     */
    private void rebuildPickerResults(String query) {
        PickerSpace space = switch (pickerTarget) {
            case "dimension" -> dimensionSpace == null ? (dimensionSpace = buildDimensionSpace()) : dimensionSpace;
            case "biome" -> biomeSpace == null ? (biomeSpace = buildBiomeSpace()) : biomeSpace;
            default -> mobSpace == null ? (mobSpace = buildMobSpace()) : mobSpace;
        };
        List<ItemStack> results = query.isEmpty()
                ? space.values() : space.tree().m_6293_(query);
        for (ItemStack token : results) {
            String id = token.m_41784_().m_128461_(PICK_TAG_ID);
            String name = token.m_41784_().m_128461_(PICK_TAG_NAME);
            ItemStack icon = mobEggIcons.getOrDefault(id, ItemStack.f_41583_);
            searchHits.add(new SearchHit(icon, name, id));
            if (searchHits.size() >= 200) {
                break;
            }
        }
    }

    // ── 选择器令牌：用 NBT 携带 ID 与显示名，供 SearchTree 索引。 ──
    private static ItemStack pickToken(String id, String name) {
        // The item only carries the tag: the id and the display name are what the picker tree
        // indexes and rebuildPickerResults reads back.
        ItemStack s = new ItemStack(Items.f_42263_);
        CompoundTag tag = s.m_41784_();
        tag.m_128359_(PICK_TAG_ID, id);
        tag.m_128359_(PICK_TAG_NAME, name);
        return s;
    }

    private static FullTextSearchTree<ItemStack> pickerTree(List<ItemStack> values) {
        // Text search covers the display name and the id string, and the id is also indexed as a
        // resource location. m_214078_ is run on the new tree before it is returned and searched.
        FullTextSearchTree<ItemStack> tree = new FullTextSearchTree<>(
                stack -> Stream.of(
                        stack.m_41784_().m_128461_(PICK_TAG_NAME),
                        stack.m_41784_().m_128461_(PICK_TAG_ID)),
                stack -> Stream.of(ResourceLocation.m_135820_(stack.m_41784_().m_128461_(PICK_TAG_ID))),
                values);
        tree.m_214078_();
        return tree;
    }

    /**
     * Takes every registered entity type in registry order, skipping types without a key, and
     * clears the egg map first so it matches the new values.
     */
    private PickerSpace buildMobSpace() {
        List<ItemStack> values = new ArrayList<>();
        mobEggIcons.clear();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (key == null) {
                continue;
            }
            String id = key.toString();
            String name = type.m_20676_().getString();
            values.add(pickToken(id, name));
            SpawnEggItem egg = SpawnEggItem.m_43213_(type);
            if (egg != null) {
                mobEggIcons.put(id, new ItemStack(egg));
            }
        }
        return new PickerSpace(pickerTree(values), values);
    }

    /**
     * Takes the dimension keys known to the current connection. The name is the translation of
     * "dimension.<namespace>.<path>", or just the path when that key has no translation, so an
     * untranslated dimension shows its path. With no connection the space is empty and, being
     * cached, stays empty for this screen.
     */
    private PickerSpace buildDimensionSpace() {
        List<ItemStack> values = new ArrayList<>();
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection != null) {
            connection.m_105151_().forEach(key -> {
                String id = key.m_135782_().toString();
                String name = Component.m_237115_("dimension." + key.m_135782_().m_135827_() + "."
                        + key.m_135782_().m_135815_()).getString();
                if (name.startsWith("dimension.")) {
                    name = key.m_135782_().m_135815_();
                }
                values.add(pickToken(id, name));
            });
        }
        return new PickerSpace(pickerTree(values), values);
    }

    /**
     * Reads biome keys from the connection's registry. The name falls back to the path when the
     * translation is missing, as for dimensions. An exception is ignored and leaves whatever
     * values were added before it.
     */
    private PickerSpace buildBiomeSpace() {
        List<ItemStack> values = new ArrayList<>();
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection != null) {
            try {
                Registry<Biome> biomes = connection.m_105152_().m_175515_(Registries.f_256952_);
                biomes.m_6566_().forEach(key -> {
                    String id = key.toString();
                    String name = Component.m_237115_("biome." + key.m_135827_() + "." + key.m_135815_()).getString();
                    if (name.startsWith("biome.")) {
                        name = key.m_135815_();
                    }
                    values.add(pickToken(id, name));
                });
            } catch (Exception ignored) {
            }
        }
        return new PickerSpace(pickerTree(values), values);
    }
}
