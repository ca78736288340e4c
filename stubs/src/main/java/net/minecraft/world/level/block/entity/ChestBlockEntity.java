// Stand-in for net.minecraft.world.level.block.entity.ChestBlockEntity: 27 item slots saved as
// "Items", a menu provider, and the lid state from block event 1 (opener count).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final ItemStack[] items = new ItemStack[27];
    private int openCount;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        m_6596_();
    }

    /** getDisplayName */
    @Override
    public Component m_5446_() { return Component.m_237115_("container.chest"); }

    /** createMenu(id, inventory, player) */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return m_6555_(id, inventory); }

    /** createMenu(id, inventory) */
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    /** recheckOpen */
    public void m_155350_() {
    }

    /** triggerEvent: event 1 carries the opener count */
    @Override
    public boolean m_7531_(int id, int param) {
        if (id != 1) return super.m_7531_(id, param);
        openCount = param;
        return true;
    }

    /** getOpenNess(partialTick): 1 while someone has it open */
    public float m_6683_(float partialTick) { return openCount > 0 ? 1.0F : 0.0F; }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Arrays.fill(items, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag st = list.m_128728_(i);
            int slot = st.m_128451_("Slot");
            if (slot >= 0 && slot < items.length) items[slot] = ItemStack.m_41712_(st);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag st = new CompoundTag();
            st.m_128405_("Slot", i);
            items[i].m_41739_(st);
            list.add(st);
        }
        tag.m_128365_("Items", list);
    }
}
