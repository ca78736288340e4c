// Stand-in for net.minecraft.util.GsonHelper: typed reads of JSON members, with defaults, failing
// with JsonSyntaxException on a missing member or a member of the wrong kind.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Offers only a few of vanilla GsonHelper's readers.
 */
public class GsonHelper {
    private static <T> T read(JsonObject json, String key, String expected, Predicate<JsonElement> ok,
                              Function<JsonElement, T> convert) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find " + expected);
        JsonElement e = json.get(key);
        if (!ok.test(e)) throw new JsonSyntaxException("Expected " + key + " to be " + expected + ", was " + type(e));
        return convert.apply(e);
    }

    /**
     * Names only the kind of value, whereas vanilla's messages also quote the value itself,
     * abbreviated.
     */
    private static String type(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonArray()) return "an array";
        if (e.isJsonObject()) return "an object";
        if (e.getAsJsonPrimitive().isNumber()) return "a number";
        if (e.getAsJsonPrimitive().isBoolean()) return "a boolean";
        return "a string";
    }

    private static boolean isNumber(JsonElement e) { return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber(); }

    /** getAsString(json, key) */
    public static String m_13906_(JsonObject json, String key) {
        return read(json, key, "a string", JsonElement::isJsonPrimitive, JsonElement::getAsString);
    }

    /** getAsString(json, key, default) */
    public static String m_13851_(JsonObject json, String key, String def) { return json.has(key) ? m_13906_(json, key) : def; }

    /** getAsInt(json, key, default) */
    public static int m_13824_(JsonObject json, String key, int def) {
        return json.has(key) ? read(json, key, "a Int", GsonHelper::isNumber, JsonElement::getAsInt) : def;
    }

    /** getAsFloat(json, key, default) */
    public static float m_13820_(JsonObject json, String key, float def) {
        return json.has(key) ? read(json, key, "a Float", GsonHelper::isNumber, JsonElement::getAsFloat) : def;
    }

    /** getAsDouble(json, key, default) */
    public static double m_144742_(JsonObject json, String key, double def) {
        return json.has(key) ? read(json, key, "a Double", GsonHelper::isNumber, JsonElement::getAsDouble) : def;
    }

    /** getAsBoolean(json, key, default) */
    public static boolean m_13855_(JsonObject json, String key, boolean def) {
        return json.has(key) ? read(json, key, "a Boolean", JsonElement::isJsonPrimitive, JsonElement::getAsBoolean) : def;
    }

    /** getAsJsonObject(json, key) */
    public static JsonObject m_13930_(JsonObject json, String key) {
        return read(json, key, "a JsonObject", JsonElement::isJsonObject, JsonElement::getAsJsonObject);
    }

    /** getAsJsonObject(json, key, default) */
    public static JsonObject m_13841_(JsonObject json, String key, JsonObject def) { return json.has(key) ? m_13930_(json, key) : def; }

    /** getAsJsonArray(json, key) */
    public static JsonArray m_13933_(JsonObject json, String key) {
        return read(json, key, "a JsonArray", JsonElement::isJsonArray, JsonElement::getAsJsonArray);
    }

    /** getAsJsonArray(json, key, default) */
    public static JsonArray m_13832_(JsonObject json, String key, JsonArray def) { return json.has(key) ? m_13933_(json, key) : def; }
}
