// Stand-in for net.minecraft.network.chat.MutableComponent: literal text or a translation key with
// arguments, plus appended siblings (formatting is not kept). Translations come from the lang files
// found on the classpath (assets/<ns>/lang/en_us.json), else the key itself is shown.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** The in-memory language map (key -> English text); may be filled further by the host. */
    public static final Map<String, String> LANG = loadLang();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append(component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(text) */
    public MutableComponent m_130946_(String sibling) { return m_7220_(Component.m_237113_(sibling)); }

    /** withStyle(formatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    /** The translation key, or null for literal text. */
    public String key() { return key; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = LANG.get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i < args.length ? args[i] : null;
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Map<String, String> loadLang() {
        Map<String, String> lang = new HashMap<>();
        try {
            Enumeration<URL> urls = MutableComponent.class.getClassLoader().getResources("assets/life/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (var r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    o.entrySet().forEach(e -> lang.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            // no language file: keys are shown as they are
        }
        return lang;
    }

    @Override
    public String toString() { return getString(); }
}
