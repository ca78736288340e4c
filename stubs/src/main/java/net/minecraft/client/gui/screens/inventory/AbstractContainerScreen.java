// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a centred panel over a menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** titleLabelY */
    protected int f_97729_ = 6;
    /** inventoryLabelX */
    protected int f_97730_ = 8;
    /** inventoryLabelY */
    protected int f_97731_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** menu */
    protected final T f_97732_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** hoveredSlot, found on each render */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    /** getMenu() */
    public T m_6262_() {
        return f_97732_;
    }

    /** init(): centres the panel */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: title and inventory title, relative to the panel */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** render: background, widgets, then (moved to the panel) slot items, hover highlight, labels and the carried stack */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            graphics.m_280370_(f_96547_, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                f_97734_ = slot;
                graphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) {
            graphics.m_280480_(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
            graphics.m_280370_(f_96547_, carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        }
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's item name when nothing is carried */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** isHovering(x, y, width, height, mouseX, mouseY): panel-relative box, one pixel of slack */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - f_97735_;
        double my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    /** mouseClicked: widgets first, then the slot under the mouse */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = findSlot(mouseX, mouseY);
        if (slot != null && (button == 0 || button == 1)) {
            clickSlot(slot, m_96638_());
            return true;
        }
        return false;
    }

    /**
     * Plain slot click, done where the click packet would be handled: on the server's menu whose
     * client copy this screen shows (else on this menu), then copied back. Shift quick-moves;
     * otherwise pick up the stack, put the carried one down, merge like stacks, or swap.
     */
    private void clickSlot(Slot clicked, boolean quickMove) {
        ServerPlayer server = serverPlayer();
        AbstractContainerMenu menu = server != null ? server.f_36096_ : f_97732_;
        Player player = server != null ? server : f_96541_.f_91074_;
        Slot slot = menu.m_38853_(clicked.f_40219_);
        if (quickMove) {
            menu.m_7648_(player, slot.f_40219_);
        } else {
            ItemStack carried = menu.m_142621_();
            ItemStack inSlot = slot.m_7993_();
            if (carried.m_41619_()) {
                menu.m_142503_(inSlot.m_41777_());
                slot.m_5852_(ItemStack.f_41583_);
            } else if (slot.m_5857_(carried)) {
                if (inSlot.m_41619_() || !ItemStack.m_150942_(inSlot, carried)) {
                    slot.m_5852_(carried);
                    menu.m_142503_(inSlot);
                } else {
                    int moved = Math.min(carried.m_41613_(), inSlot.m_41741_() - inSlot.m_41613_());
                    ItemStack merged = inSlot.m_41777_();
                    merged.m_41764_(inSlot.m_41613_() + moved);
                    slot.m_5852_(merged);
                    ItemStack rest = carried.m_41777_();
                    rest.m_41764_(carried.m_41613_() - moved);
                    menu.m_142503_(rest.m_41613_() <= 0 ? ItemStack.f_41583_ : rest);
                }
            }
        }
        if (menu != f_97732_) {
            menu.m_38946_();
            f_97732_.m_142503_(menu.m_142621_().m_41777_());
        }
    }

    /** The server player whose open menu this screen shows (the other end of the connection), or null. */
    private ServerPlayer serverPlayer() {
        MinecraftServer server = MinecraftServer.current();
        if (server != null) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                if (sp.f_36096_ != null && sp.f_36096_.remote == f_97732_) {
                    return sp;
                }
            }
        }
        return null;
    }

    /** onClose: as the close packet does, the server's menu behind this screen closes too */
    @Override
    public void m_7379_() {
        ServerPlayer server = serverPlayer();
        if (server != null) {
            server.m_6915_();
        }
        super.m_7379_();
    }

    /** keyPressed: widgets first; the inventory key (E) closes; other keys are swallowed */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_E) {
            m_7379_();
        }
        return true;
    }

    /** tick(): runs containerTick */
    @Override
    public void m_86600_() {
        m_181908_();
    }

    /** containerTick() */
    protected void m_181908_() {
    }

    /** removed(): the menu is told the player left it */
    @Override
    public void m_7861_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_97732_.m_6877_(f_96541_.f_91074_);
        }
    }
}
