// Stand-in for net.minecraft.client.Options: the settings the mod reads and the key list.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** advancedItemTooltips (F3+H) */
    public boolean f_92125_;
    /** The key mappings shown in the controls screen (RegisterKeyMappingsEvent adds to it). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
