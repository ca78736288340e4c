// Stand-in for net.minecraft.nbt.Tag: a value in an NBT tree.
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {
    byte TAG_COMPOUND = 10;

    /** getId: the type id (9 list, 10 compound) */
    byte m_7060_();

    /** copy: a deep copy */
    Tag m_6426_();
}
