// Stand-in for net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armour,
// 1 offhand, seen as one container of 41 slots in that order.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    /** items / armor / offhand (items also by its official name) */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> items = f_35974_;
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected: the hotbar slot in the main hand */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private List<ItemStack> listFor(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    /** getContainerSize */
    public int m_6643_() { return 41; }
    public int getContainerSize() { return m_6643_(); }
    /** getItem */
    public ItemStack m_8020_(int slot) { return listFor(slot).get(indexIn(slot)); }
    public ItemStack getItem(int slot) { return m_8020_(slot); }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { listFor(slot).set(indexIn(slot), stack); }
    /** getSelected: the main-hand stack */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** add: merges into matching stacks, then fills empty main slots; true if anything went in */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
                ItemStack s = f_35974_.get(i);
                if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                    int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                    if (move > 0) { s.m_41769_(move); stack.m_41774_(move); }
                } else if (pass == 1 && s.m_41619_()) {
                    f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                }
            }
        }
        return stack.m_41613_() < before;
    }
}
