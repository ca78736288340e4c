// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: a menu's slots, the stack held
// on the cursor, and shift-click moving. broadcastChanges copies changed slots to the client-side
// menu linked in `remote` (set when the screen is opened), so both sides see the same contents.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    /** The client-side copy of this menu, or null when there is none (or this is it). */
    @Nullable public AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** quickMoveStack: shift-click of the slot at index */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** removed: the menu was closed */
    public void m_6877_(Player player) {
    }

    /** getCarried */
    public ItemStack m_142621_() { return carried; }

    /** setCarried */
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** broadcastChanges: copies every slot that changed since the last call to the remote menu */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(now, lastSlots.get(i))) {
                lastSlots.set(i, now.m_41777_());
                if (remote != null && i < remote.f_38839_.size()) remote.f_38839_.get(i).m_5852_(now.m_41777_());
            }
        }
    }

    /** moveItemStackTo: merges the stack into the slots [start, end), then fills empty ones; true if any moved */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(stack, in)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(in) - in.m_41613_());
                    if (n > 0) {
                        in.m_41769_(n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && in.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
