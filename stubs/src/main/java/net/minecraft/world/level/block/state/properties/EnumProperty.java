// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;

/**
 * Unlike vanilla, there is no StringRepresentable bound and no duplicate-name check.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Collection<T> values) {
        super(name, java.util.List.copyOf(values));
    }

    /** create(name, class) */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, Arrays.asList(type.getEnumConstants()));
    }
}
