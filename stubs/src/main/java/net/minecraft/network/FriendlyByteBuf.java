// Stand-in for net.minecraft.network.FriendlyByteBuf: an in-memory packet buffer. Written values are
// kept in order (stacks and tags as copies) and read back in the same order; reading a value of
// another kind than the one written next fails, as a misaligned read would.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private static final Object NULL = new Object();
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    /**
     * Wraps no Netty ByteBuf, unlike the game's constructor, which takes one.
     */
    public FriendlyByteBuf() {
    }

    private FriendlyByteBuf put(Object value) {
        // Any null is stored and read back as null, so writeUtf or writeResourceLocation with null
        // succeeds here, where the game fails while encoding it.
        values.addLast(value == null ? NULL : value);
        return this;
    }

    private <T> T take(Class<T> type) {
        if (values.isEmpty()) throw new IndexOutOfBoundsException("Nothing left to read (wanted " + type.getSimpleName() + ")");
        Object v = values.removeFirst();
        if (v == NULL) return null;
        if (!type.isInstance(v)) {
            throw new IllegalStateException("Read " + type.getSimpleName() + " but " + v.getClass().getSimpleName() + " was written");
        }
        return type.cast(v);
    }

    public FriendlyByteBuf writeBoolean(boolean v) { return put(v); }

    public boolean readBoolean() { return take(Boolean.class); }

    public FriendlyByteBuf writeDouble(double v) { return put(v); }

    public double readDouble() { return take(Double.class); }

    /**
     * Only readChar can take this back; in the game its two bytes could be read by any two-byte
     * read.
     */
    public FriendlyByteBuf writeChar(int v) { return put((char) v); }

    public char readChar() { return take(Character.class); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) { return put(v); }

    /** readVarInt */
    public int m_130242_() { return take(Integer.class); }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return put(s); }

    /** readUtf */
    public String m_130277_() { return take(String.class); }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return put(id); }

    /** readResourceLocation */
    public ResourceLocation m_130281_() { return take(ResourceLocation.class); }

    /** writeItem */
    public FriendlyByteBuf m_130055_(ItemStack stack) { return put(stack.m_41777_()); }

    /** readItem */
    public ItemStack m_130267_() { return take(ItemStack.class); }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) { return put(tag == null ? null : tag.m_6426_()); }

    /** readNbt */
    public CompoundTag m_130260_() { return take(CompoundTag.class); }

    /** writeComponent */
    public FriendlyByteBuf m_130083_(Component c) { return put(c); }

    /** readComponent */
    public Component m_130238_() { return take(Component.class); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> v) { return put(v); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return take(type); }

    /** writeCollection */
    public <T> void m_236828_(Collection<T> list, Writer<T> writer) {
        m_130130_(list.size());
        for (T t : list) writer.accept(this, t);
    }

    /** readCollection */
    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Reader<T> reader) {
        int n = m_130242_();
        C out = factory.apply(n);
        for (int i = 0; i < n; i++) out.add(reader.apply(this));
        return out;
    }

    /** writeMap */
    public <K, V> void m_236831_(Map<K, V> map, Writer<K> keys, Writer<V> vals) {
        m_130130_(map.size());
        map.forEach((k, v) -> {
            keys.accept(this, k);
            vals.accept(this, v);
        });
    }

    /** readMap */
    public <K, V, M extends Map<K, V>> M m_236841_(IntFunction<M> factory, Reader<K> keys, Reader<V> vals) {
        int n = m_130242_();
        M out = factory.apply(n);
        for (int i = 0; i < n; i++) out.put(keys.apply(this), vals.apply(this));
        return out;
    }

    @FunctionalInterface
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {
    }

    @FunctionalInterface
    public interface Reader<T> extends Function<FriendlyByteBuf, T> {
    }
}
