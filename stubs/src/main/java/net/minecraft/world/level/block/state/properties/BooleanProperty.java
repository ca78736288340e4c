// Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        // False comes first here; vanilla lists true first.
        super(name, List.of(false, true));
    }

    /** create(name) */
    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }
}
