// Stand-in for net.minecraft.network.chat.Component: text that is either literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translations resolved, siblings appended. */
    String getString();

    /** literal(text) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** translatable(key) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent translatable(String key) { return m_237115_(key); }

    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
}
