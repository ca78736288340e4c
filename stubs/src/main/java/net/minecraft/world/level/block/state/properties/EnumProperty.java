// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Collection<T> values) {
        super(name, java.util.List.copyOf(values));
    }

    /** create(name, class) */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return m_61594_(name, type, t -> true);
    }

    /** create(name, class, filter) */
    public static <T extends Enum<T>> EnumProperty<T> m_61594_(String name, Class<T> type, Predicate<T> filter) {
        return new EnumProperty<>(name, Arrays.stream(type.getEnumConstants()).filter(filter).toList());
    }
}
