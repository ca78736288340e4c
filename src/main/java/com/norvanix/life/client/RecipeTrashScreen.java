/*
 * Client screen that lists recipes the server holds as deleted and lets the player restore or
 * permanently delete one. Opening sends a list request. The static handlers pass list and result
 * packets on only while this screen is showing. applyList swaps in the new entries and keeps the
 * selection by id. applyResult shows a coloured status and, on success, clears the selection and
 * asks for the list again. Selection, scroll and hovered row are shared between the mouse handlers
 * and the draw passes. drawList must run before drawTooltip because it recomputes the hovered row
 * each frame.
 */
package com.norvanix.life.client;

import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.editor.EditorResultPacket;
import com.norvanix.life.network.editor.EditorTrashDeletePacket;
import com.norvanix.life.network.editor.EditorTrashListPacket;
import com.norvanix.life.network.editor.EditorTrashRequestPacket;
import com.norvanix.life.network.editor.EditorTrashRestorePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * 配方废料箱界面。
 *
 * 打开时向服务端请求已删配方清单（EditorTrashRequestPacket）。
 * 左侧：已删条目（配方名 + id，可滚动）；选中后右侧只读预览结果与输入；
 * 底部【恢复】、【彻底删除】针对选中条目发包，【关闭】返回上一个界面。
 */
public class RecipeTrashScreen extends Screen {

    /**
     * The window is 500 × 240 and centred by left() and top(). The list is 188 × 204 with 20 px
     * rows, so 204 / 20 = 10 whole rows show.
     */
    private static final int IMAGE_W = 500;
    private static final int IMAGE_H = 240;
    private static final int LIST_X = 8;
    private static final int LIST_Y = 14;
    private static final int LIST_W = 188;
    private static final int LIST_H = 204;
    private static final int ROW_H = 20;

    /**
     * Entries as last received from the server. selected and hoveredRow index into this list, with
     * -1 meaning none, and scroll is the index of the first visible entry.
     */
    private final List<EditorTrashListPacket.Entry> entries = new ArrayList<>();
    /**
     * Screen restored when this one closes.
     */
    private final Screen previous;
    private int scroll = 0;
    private int selected = -1;
    private int hoveredRow = -1;
    /**
     * An empty status means no status line is drawn.
     */
    private String status = "";
    private int statusColor = UiTheme.STATUS_INFO;

    public RecipeTrashScreen(Screen previous) {
        super(Component.m_237115_("life.trash.title"));
        this.previous = previous;
    }

    @Override
    public void m_7379_() {
        // Closing goes back to the screen this one was opened from rather than straight to the
        // world.
        if (f_96541_ != null) {
            f_96541_.m_91152_(previous);
        }
    }

    @Override
    protected void m_7856_() {
        int x = left();
        int y = top();

        // 底部按钮：恢复 / 彻底删除 / 关闭；未选中条目时前两个禁用。
        Button restore = new ThemedButton(x + 206, y + 210, 88, 18,
                Component.m_237115_("life.trash.btn.restore"), b -> doRestore());
        Button delete = new ThemedButton(x + 298, y + 210, 88, 18,
                Component.m_237115_("life.trash.btn.delete"), b -> doDeleteForever());
        Button close = new ThemedButton(x + 390, y + 210, 88, 18,
                Component.m_237115_("life.editor.btn.close"), b -> m_7379_());
        // Both start disabled because no row is selected yet; refreshButtons turns them on once a
        // row is chosen.
        restore.f_93623_ = false;
        delete.f_93623_ = false;

        m_142416_(restore);
        m_142416_(delete);
        m_142416_(close);

        // 打开即向服务端请求清单。
        ModNetworking.sendToServer(new EditorTrashRequestPacket());
    }

    /**
     * Horizontal centre, e.g. width 854 gives (854 − 500) / 2 = 177.
     */
    private int left() {
        return (this.f_96543_ - IMAGE_W) / 2;
    }

    private int top() {
        return (this.f_96544_ - IMAGE_H) / 2;
    }

    /**
     * Buttons are told apart only by their text: any button whose label differs from the localised
     * close label is enabled exactly when a row is selected, so restore and delete must keep
     * labels distinct from close.
     */
    private void refreshButtons() {
        for (Renderable w : this.f_169369_) {
            if (w instanceof Button b && !b.m_6035_().getString().equals(Component.m_237115_("life.editor.btn.close").getString())) {
                b.f_93623_ = selected >= 0;
            }
        }
    }

    /**
     * The index is checked again because the list can be replaced between selecting and clicking.
     * Only the entry id is sent.
     */
    private void doRestore() {
        if (selected < 0 || selected >= entries.size()) {
            return;
        }
        ModNetworking.sendToServer(new EditorTrashRestorePacket(entries.get(selected).id()));
    }

    private void doDeleteForever() {
        if (selected < 0 || selected >= entries.size()) {
            return;
        }
        ModNetworking.sendToServer(new EditorTrashDeletePacket(entries.get(selected).id()));
    }

    // ---- 网络回流 ----

    public static void onTrashListPacket(EditorTrashListPacket p) {
        // Packets that arrive after this screen was closed or replaced are dropped, because only
        // the screen currently shown is updated.
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeTrashScreen s) {
            s.applyList(p);
        }
    }

    /**
     * Results of restore or delete reach the screen the same way and are ignored if it is no
     * longer open.
     */
    public static void onResultPacket(EditorResultPacket p) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen instanceof RecipeTrashScreen s) {
            s.applyResult(p);
        }
    }

    /**
     * The selected id is taken before the entries are replaced, so the selection follows the same
     * recipe if positions shift. For example, "a" selected at index 3 and arriving at index 1
     * gives selected = 1, and an id no longer present gives -1.
     */
    private void applyList(EditorTrashListPacket p) {
        String oldSelected = selected >= 0 && selected < entries.size() ? entries.get(selected).id() : "";
        entries.clear();
        entries.addAll(p.entries());
        selected = oldSelected.isEmpty() ? -1 : indexOfId(oldSelected);
        // Scroll is clamped to 0..size − 10. For example, 12 entries with scroll 5 becomes 2, and
        // any list of 10 or fewer resets it to 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, entries.size() - visibleRows())));
        refreshButtons();
    }

    /**
     * Linear search returning the first index whose id matches, or -1.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A failure only sets the red status, leaving the selection and list as they were so the
     * player can try again.
     */
    private void applyResult(EditorResultPacket p) {
        status = p.message().getString();
        // 成功/失败状态色。
        statusColor = p.ok() ? UiTheme.STATUS_OK : UiTheme.STATUS_ERR;
        if (p.ok()) {
            // 恢复/彻底删除成功 → 清选择并重新请求清单。
            selected = -1;
            refreshButtons();
            ModNetworking.sendToServer(new EditorTrashRequestPacket());
        }
    }

    // ---- 渲染 ----

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // Draw order: dimmed backdrop, frame, title, preview panel and status; then the superclass
        // draws the buttons; the list, preview and tooltip come last so they are on top.
        this.m_280273_(g);
        int x = left();
        int y = top();

        // 外框与窗体底。
        g.m_280509_(x - 1, y - 1, x + IMAGE_W + 1, y + IMAGE_H + 1, UiTheme.BORDER);
        g.m_280509_(x, y, x + IMAGE_W, y + IMAGE_H, UiTheme.WINDOW);
        g.m_280614_(f_96547_, Component.m_237115_("life.trash.title"), x + LIST_X, y + 5, UiTheme.TEXT, false);

        // 右侧预览面板。
        UiTheme.drawPanel(g, x + LIST_X + LIST_W + 6, y + 12, 290, 194);

        // 状态行。
        if (!status.isEmpty()) {
            // The status is cut to the list width, 188 px, so it never runs under the buttons.
            g.m_280056_(f_96547_, f_96547_.m_92834_(status, LIST_W), x + LIST_X, y + 222, statusColor, false);
        }

        super.m_88315_(g, mouseX, mouseY, delta);

        drawList(g, mouseX, mouseY);
        drawPreview(g);
        drawTooltip(g, mouseX, mouseY);
    }

    /**
     * Whole rows only: 204 / 20 = 10, with the remaining 4 px left empty.
     */
    private int visibleRows() {
        return LIST_H / ROW_H;
    }

    /**
     * Drawing is clipped to the list rectangle until the matching disable at the end. hoveredRow
     * is reset every frame so the tooltip vanishes once the mouse leaves the rows.
     */
    private void drawList(GuiGraphics g, int mouseX, int mouseY) {
        int x = left() + LIST_X;
        int y = top() + LIST_Y;
        g.m_280588_(x, y, x + LIST_W, y + LIST_H);
        hoveredRow = -1;

        if (entries.isEmpty()) {
            g.m_280056_(f_96547_, Component.m_237115_("life.trash.empty").getString(), x + 4, y + 8, UiTheme.TEXT_DIM, false);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                // idx is the position inside the visible window. With scroll 3, entry 3 draws in
                // the top row and entry 13 is skipped as the eleventh row.
                int idx = i - scroll;
                if (idx < 0 || idx >= visibleRows()) {
                    continue;
                }
                int ry = y + idx * ROW_H;
                EditorTrashListPacket.Entry e = entries.get(i);

                if (i == selected) {
                    g.m_280509_(x + 1, ry, x + LIST_W - 1, ry + ROW_H - 1, UiTheme.ROW_SELECTED);
                }
                // 结果图标。
                if (!e.icon().m_41619_()) {
                    // The icon is drawn, then its count and other overlays.
                    g.m_280480_(e.icon(), x + 1, ry + 2);
                    g.m_280370_(f_96547_, e.icon(), x + 1, ry + 2);
                }
                // 配方名；与 id 不同时附上 id。
                String text = e.name();
                // The id is appended, two spaces after the name, only when the two differ. The
                // text is then cut to LIST_W − 26 to leave room for the icon column.
                if (!e.name().equals(e.id())) {
                    text = text + "  " + e.id();
                }
                g.m_280056_(f_96547_, f_96547_.m_92834_(text, LIST_W - 26), x + 20, ry + 6,
                        i == selected ? UiTheme.TEXT : UiTheme.TEXT_DIM, false);

                // The hover test uses the drawn row band, but stores the entry index, not the
                // visible row number.
                if (mouseX >= x && mouseX < x + LIST_W && mouseY >= ry && mouseY < ry + ROW_H) {
                    hoveredRow = i;
                }
            }
        }
        g.m_280618_();
    }

    /**
     * Without a valid selection only a hint is drawn. Otherwise lines stack downward: an optional
     * type line (14 px), the result label (12 px), an icon and name row (22 px), then the inputs
     * label and icon grid.
     */
    private void drawPreview(GuiGraphics g) {
        int x = left() + LIST_X + LIST_W + 6;
        int y = top() + 12;
        if (selected < 0 || selected >= entries.size()) {
            g.m_280056_(f_96547_, Component.m_237115_("life.trash.preview.hint").getString(), x + 10, y + 12, UiTheme.TEXT_FAINT, false);
            return;
        }
        EditorTrashListPacket.Entry e = entries.get(selected);
        int line = y + 10;
        if (!e.typeLang().isEmpty()) {
            // The stored type key is translated first and then passed as the argument of the type
            // line.
            String typeText = Component.m_237110_("life.trash.preview.type", Component.m_237115_(e.typeLang())).getString();
            g.m_280056_(f_96547_, typeText,
                    x + 8, line, UiTheme.TEXT_DIM, false);
            line += 14;
        }

        g.m_280056_(f_96547_, Component.m_237115_("life.trash.preview.result").getString(), x + 8, line, UiTheme.TEXT_DIM, false); line += 12;
        if (!e.icon().m_41619_()) {
            g.m_280480_(e.icon(), x + 8, line);
            g.m_280370_(f_96547_, e.icon(), x + 8, line);
            // The name gets 220 px beside an icon and 240 px without one.
            g.m_280056_(f_96547_, f_96547_.m_92834_(e.name(), 220), x + 28, line + 5, UiTheme.TEXT, false);
        } else {
            g.m_280056_(f_96547_, f_96547_.m_92834_(e.name(), 240), x + 8, line + 5, UiTheme.TEXT, false);
        }
        line += 22;

        if (!e.ingredients().isEmpty()) {
            g.m_280056_(f_96547_, Component.m_237115_("life.trash.preview.inputs").getString(), x + 8, line, UiTheme.TEXT_DIM, false); line += 12;
            int ix = x + 8;
            int iy = line;
            for (ItemStack ing : e.ingredients()) {
                g.m_280480_(ing, ix, iy);
                g.m_280370_(f_96547_, ing, ix, iy);
                // Icons advance 18 px and wrap once ix passes x + 270. Starting at x + 8, that
                // fits 15 per row, since the 16th would start at 278.
                ix += 18;
                if (ix > x + 270) {
                    ix = x + 8;
                    iy += 18;
                }
            }
        }
    }

    /**
     * The tooltip shows the id, then the name, as literal text for whichever entry drawList last
     * marked as hovered.
     */
    private void drawTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (hoveredRow < 0 || hoveredRow >= entries.size()) {
            return;
        }
        EditorTrashListPacket.Entry e = entries.get(hoveredRow);
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(e.id()));
        lines.add(Component.m_237113_(e.name()));
        g.m_280677_(f_96547_, lines, Optional.empty(), mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only a left click inside the row band is handled here; anything else, including clicks
        // on buttons, goes to the superclass.
        if (button == 0) {
            int x = left() + LIST_X;
            int y = top() + LIST_Y;
            // Only the whole rows drawn count; the 4 px below them hold no row.
            if (mouseX >= x && mouseX < x + LIST_W && mouseY >= y && mouseY < y + visibleRows() * ROW_H) {
                // For example, a click 47 px below the list top with scroll 2 gives 47 / 20 = 2,
                // plus 2, so entry 4.
                int idx = (int) ((mouseY - y) / ROW_H) + scroll;
                if (idx >= 0 && idx < entries.size()) {
                    selected = idx;
                    refreshButtons();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive wheel delta moves toward earlier entries. The result is clamped like
        // applyList, e.g. 15 entries allow scroll 0..5, and the event is always reported as
        // handled.
        scroll = Math.max(0, Math.min(scroll - (int) delta, Math.max(0, entries.size() - visibleRows())));
        return true;
    }

    @Override
    public boolean m_7043_() {
        // 单人模式下打开废料箱不暂停世界。
        return false;
    }
}
