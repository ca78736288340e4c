// Stand-in for mezz.jei.api.gui.builder.ITooltipBuilder: the lines of a slot tooltip.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
}
