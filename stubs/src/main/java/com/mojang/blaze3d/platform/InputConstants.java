// Stand-in for com.mojang.blaze3d.platform.InputConstants: key types, keys and which keys are held.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class InputConstants {
    /** Keys held down now (GLFW codes), set by Minecraft's plain key input. */
    private static final Set<Integer> HELD = new HashSet<>();

    /** isKeyDown(window, key) */
    public static boolean m_84830_(long window, int key) {
        // The window argument is ignored and the answer comes from HELD, unlike Minecraft, which
        // asks GLFW for the key's state in that window.
        return HELD.contains(key);
    }

    /** Plain: marks a key held or released. */
    public static void setHeld(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        /** getOrCreate(code) */
        public Key m_84895_(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        /** getValue() */
        public int m_84873_() {
            return value;
        }

        /** getName(): e.g. key.keyboard.k */
        public String m_84874_() {
            return type.prefix + "." + label().toLowerCase().replace(' ', '.');
        }

        /** getDisplayName(): the label a player sees, e.g. "K" or "Keypad 8". */
        public Component m_84875_() {
            return Component.m_237113_(label());
        }

        private String label() {
            if (type == Type.MOUSE) {
                return "Button " + (value + 1);
            }
            if (value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z || value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9) {
                return String.valueOf((char) value);
            }
            if (value >= GLFW.GLFW_KEY_KP_0 && value <= GLFW.GLFW_KEY_KP_9) {
                return "Keypad " + (value - GLFW.GLFW_KEY_KP_0);
            }
            if (value >= GLFW.GLFW_KEY_F1 && value <= GLFW.GLFW_KEY_F25) {
                return "F" + (value - GLFW.GLFW_KEY_F1 + 1);
            }
            return "Key " + value;
        }

        @Override
        public String toString() {
            return m_84874_();
        }
    }
}
