// Stand-in for net.minecraft.world.level.saveddata.SavedData: data kept with a level and written to
// the world folder when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save(tag): writes the data into the tag and returns it */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { m_77760_(true); }

    /** setDirty(value) */
    public void m_77760_(boolean value) { dirty = value; }

    /** isDirty */
    public boolean m_77764_() { return dirty; }
}
