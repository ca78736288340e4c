// Stand-in for net.minecraft.world.item.TooltipFlag.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
