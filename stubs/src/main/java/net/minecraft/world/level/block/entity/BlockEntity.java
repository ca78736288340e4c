// Stand-in for net.minecraft.world.level.block.entity.BlockEntity: per-position block data with NBT
// save/load and Forge's capability lookup.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    /** remove */
    protected boolean f_58859_;
    private BlockState blockState;

    /**
     * The type is not kept in this stub, unlike Minecraft, whose getType returns it.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos;
        this.blockState = state;
    }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { f_58857_ = level; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** setBlockState */
    public void m_155250_(BlockState state) { blockState = state; }

    /** load */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** setChanged */
    public void m_6596_() {
    }

    /** setRemoved */
    public void m_7651_() {
        f_58859_ = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() { f_58859_ = false; }

    /** triggerEvent(id, param) */
    public boolean m_7531_(int id, int param) { return false; }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        // This stub always gives empty, while Forge's version also returns capabilities attached
        // through events.
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }
}
