// Stand-in for net.minecraft.client.KeyMapping (with Forge's conflict-context constructor).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    /** Every mapping made, as vanilla's ALL map keeps them. */
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.key = type.m_84895_(keyCode);
        ALL.add(this);
    }

    /** click(key): a press of this key counts one click on each live mapping bound to it. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : ALL) {
            if (m.key == key && m.context.isActive()) {
                m.clickCount++;
            }
        }
    }

    /** consumeClick(): true once per counted press. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** getName() */
    public String m_90860_() {
        return name;
    }

    /** getTranslatedKeyMessage(): the bound key's label. */
    public Component m_90863_() {
        return key.m_84875_();
    }

    /** getKey() (Forge) */
    public InputConstants.Key getKey() {
        return key;
    }

    @Override
    public String toString() {
        return name + " [" + key + "]";
    }
}
