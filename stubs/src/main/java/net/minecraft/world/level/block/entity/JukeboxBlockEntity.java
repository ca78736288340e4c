// Stand-in for net.minecraft.world.level.block.entity.JukeboxBlockEntity: holds one record (slot 0).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack record = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.JUKEBOX, pos, state);
    }

    /** getItem(slot) */
    public ItemStack m_8020_(int slot) { return slot == 0 ? record : ItemStack.f_41583_; }

    /** setItem(slot, stack) */
    public void m_6836_(int slot, ItemStack stack) {
        // This stub only stores the stack, while Minecraft's jukebox also starts playing and
        // updates the block's state.
        if (slot == 0) record = stack;
        m_6596_();
    }
}
