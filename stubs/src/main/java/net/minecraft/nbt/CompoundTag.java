// Stand-in for net.minecraft.nbt.CompoundTag: named values kept in memory. Primitive values are held
// as plain Java values (Integer, Long, Double, String, Boolean as Byte ...); nested lists and
// compounds as tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    private Number num(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    /** contains(key) */
    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** remove(key) */
    public void m_128473_(String key) { values.remove(key); }

    /** put(key, tag) */
    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }

    /** putString */
    public void m_128359_(String key, String v) { values.put(key, v); }

    /** putInt */
    public void m_128405_(String key, int v) { values.put(key, v); }

    /** putLong */
    public void m_128356_(String key, long v) { values.put(key, v); }
    public void putLong(String key, long v) { m_128356_(key, v); }

    /** putFloat */
    public void m_128350_(String key, float v) { values.put(key, v); }

    /** putDouble */
    public void m_128347_(String key, double v) { values.put(key, v); }

    /** putBoolean (stored as a byte) */
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    /** putUUID */
    public void m_128362_(String key, UUID v) { values.put(key, v); }

    /** getString: "" when absent or not a string */
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** getInt */
    public int m_128451_(String key) { return num(key).intValue(); }

    /** getLong */
    public long m_128454_(String key) { return num(key).longValue(); }

    /** getFloat */
    public float m_128457_(String key) { return num(key).floatValue(); }

    /** getDouble */
    public double m_128459_(String key) { return num(key).doubleValue(); }

    /** getBoolean */
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    /** hasUUID (also in its four-int text form) */
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID || values.get(key) instanceof int[] a && a.length == 4; }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (values.get(key) instanceof UUID u) return u;
        if (values.get(key) instanceof int[] a && a.length == 4) {
            return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
        }
        throw new IllegalArgumentException("No UUID under " + key);
    }

    /** getCompound: a fresh unattached compound when absent */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): an empty unattached list when absent or of another element type */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    /**
     * A UUID stored by putUUID and one parsed from text are held as different kinds here and
     * compare unequal; in the game both are int-array tags.
     */
    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    /** The SNBT text form, e.g. {Count:2,id:"minecraft:stone",Flag:1b}; read back by parse. */
    @Override
    public String toString() {
        // Keys are written in insertion order, whereas the game's text form sorts them, so two
        // compounds that are equal here can print differently.
        StringBuilder b = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (b.length() > 1) b.append(',');
            b.append(k.matches("[A-Za-z0-9._+-]+") ? k : quote(k)).append(':').append(valueString(v));
        });
        return b.append('}').toString();
    }

    static String valueString(Object v) {
        if (v instanceof String s) return quote(s);
        if (v instanceof UUID u) {
            long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
            return "[I;" + (int) (m >> 32) + "," + (int) m + "," + (int) (l >> 32) + "," + (int) l + "]";
        }
        if (v instanceof int[] a) return "[I;" + java.util.Arrays.toString(a).replaceAll("[\\[\\] ]", "") + "]";
        String suffix = v instanceof Byte ? "b" : v instanceof Short ? "s" : v instanceof Long ? "L" : v instanceof Float ? "f" : v instanceof Double ? "d" : "";
        return v + suffix;
    }

    /**
     * Always uses double quotes, escaping inner ones, whereas the game picks single quotes for
     * text that holds a double quote.
     */
    private static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    /** Reads the SNBT text toString writes (Forge reads a recipe result's "nbt" this way). */
    public static CompoundTag parse(String text) {
        Object v = new SnbtReader(text).value();
        if (v instanceof CompoundTag c) return c;
        throw new IllegalArgumentException("Expected a compound: " + text);
    }

    private static final class SnbtReader {
        private final String s;
        private int i;

        SnbtReader(String s) { this.s = s; }

        private char next() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw new IllegalArgumentException("Unexpected end of " + s);
            return s.charAt(i);
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("Expected '" + c + "' at " + i + " in " + s);
            i++;
        }

        private String token() {
            char c = next();
            if (c == '"' || c == '\'') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != c; i++) b.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",:]}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
            return s.substring(start, i);
        }

        Object value() {
            char c = next();
            if (c == '{') {
                CompoundTag tag = new CompoundTag();
                i++;
                while (next() != '}') {
                    String key = token();
                    expect(':');
                    tag.values.put(key, value());
                    if (next() == ',') i++;
                }
                i++;
                return tag;
            }
            if (c == '[') {
                i++;
                // Only the I; array form is read; a [B; or [L; array falls to the list branch
                // below and fails there, while the game reads them as byte and long arrays.
                if (s.startsWith("I;", i)) {
                    i += 2;
                    java.util.List<Integer> ints = new java.util.ArrayList<>();
                    while (next() != ']') {
                        ints.add(Integer.parseInt(token()));
                        if (next() == ',') i++;
                    }
                    i++;
                    return ints.stream().mapToInt(Integer::intValue).toArray();
                }
                ListTag list = new ListTag();
                while (next() != ']') {
                    // Lists of strings or numbers throw here, while the game's parser reads lists
                    // of any single element type.
                    if (!(value() instanceof Tag t)) throw new IllegalArgumentException("Only lists of compounds or lists are kept: " + s);
                    list.add(t);
                    if (next() == ',') i++;
                }
                i++;
                return list;
            }
            boolean quoted = c == '"' || c == '\'';
            String t = token();
            if (quoted) return t;
            if (t.equals("true") || t.equals("false")) return (byte) (t.equals("true") ? 1 : 0);
            try {
                if (t.matches("[-+]?\\d+")) return Integer.parseInt(t);
                String body = t.substring(0, t.length() - 1);
                switch (Character.toLowerCase(t.charAt(t.length() - 1))) {
                    case 'b': return Byte.parseByte(body);
                    case 's': return Short.parseShort(body);
                    case 'l': return Long.parseLong(body);
                    case 'f': return Float.parseFloat(body);
                    case 'd': return Double.parseDouble(body);
                    default: return t.matches("[-+]?\\d*\\.\\d+") ? Double.parseDouble(t) : t;
                }
            } catch (NumberFormatException e) {
                return t;
            }
        }
    }
}
