// Stand-in for net.minecraft.network.syncher.SynchedEntityData: an entity's synced values, kept in
// memory (client and server share the entity in the stand-in).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: ids are numbered per entity class, after those of its superclasses */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_IDS) {
            int id = NEXT_IDS.getOrDefault(clazz, -1);
            if (id < 0) {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (NEXT_IDS.containsKey(c)) { id = NEXT_IDS.get(c); break; }
                }
            }
            NEXT_IDS.put(clazz, id + 1);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define: a value may be defined once */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.m_135015_(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_());
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data item " + key.m_135015_() + " for " + entity);
        return (T) values.get(key.m_135015_());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.m_135015_(), value);
    }
}
