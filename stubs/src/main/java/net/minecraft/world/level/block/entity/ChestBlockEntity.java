// Stand-in for net.minecraft.world.level.block.entity.ChestBlockEntity: a container and menu provider
// with the lid state from block event 1 (opener count). The mod's only chest keeps its items itself,
// so the slots are left to the subclass.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    private int openCount;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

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
}
