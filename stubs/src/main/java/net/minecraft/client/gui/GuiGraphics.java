// Stand-in for net.minecraft.client.gui.GuiGraphics: keeps what is drawn, in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One drawn thing; the box is in screen coordinates (the pose applied). */
    public record Drawn(String kind, int x, int y, int x2, int y2, int color, String text, ItemStack stack) {
        public String line() {
            return switch (kind) {
                case "fill" -> String.format("fill [%d,%d..%d,%d] #%08X", x, y, x2, y2, color);
                case "text" -> String.format("text [%d,%d] #%08X \"%s\"", x, y, color, text);
                case "item" -> String.format("item [%d,%d] %s x%d", x, y,
                        BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), stack.m_41613_());
                default -> String.format("%s [%d,%d] %s", kind, x, y, text);
            };
        }
    }

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
    }

    /** pose() */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill(x1, y1, x2, y2, argb) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", x1, y1, x2, y2, color, null, null);
    }

    /** drawString(font, text, x, y, color, shadow): returns the end x */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        // Like the font renderer: a colour with no alpha bits is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        add("text", x, y, x + font.m_92895_(text), y + font.f_92710_, argb, text, null);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(font, text, x, y, color): with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString(font, component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text == null ? null : text.getString(), x, y, color, shadow);
    }

    /** renderItem(stack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            add("item", x, y, x + 16, y + 16, 0, null, stack);
        }
    }

    /** renderFakeItem(stack, x, y) */
    public void m_280203_(ItemStack stack, int x, int y) {
        m_280480_(stack, x, y);
    }

    /** renderItemDecorations(font, stack, x, y): the count when above one, bottom right, white. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41619_() && stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFFFF, true);
        }
    }

    /** renderTooltip(font, lines, image, x, y) */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        String text = lines.stream().map(c -> "\"" + c.getString() + "\"").collect(Collectors.joining(" | "));
        add("tooltip", x, y, x, y, 0, text, null);
    }

    /** renderTooltip(font, stack, x, y): the item's name */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280677_(font, List.of(stack.m_41786_()), Optional.empty(), x, y);
    }

    /** enableScissor(x1, y1, x2, y2): later draws wholly outside are dropped (the pose is not applied, as in the game). */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] box = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            box = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(box);
    }

    /** disableScissor() */
    public void m_280618_() {
        scissors.pop();
    }

    private void add(String kind, int x1, int y1, int x2, int y2, int color, String text, ItemStack stack) {
        Vector3f a = pose.apply(x1, y1, 0);
        Vector3f b = pose.apply(x2, y2, 0);
        int ax = Math.round(Math.min(a.x, b.x));
        int ay = Math.round(Math.min(a.y, b.y));
        int bx = Math.round(Math.max(a.x, b.x));
        int by = Math.round(Math.max(a.y, b.y));
        int[] clip = scissors.peek();
        // Tested before rounding: a draw half a pixel inside the box still shows there.
        if (clip != null && (Math.max(a.x, b.x) <= clip[0] || Math.min(a.x, b.x) >= clip[2]
                || Math.max(a.y, b.y) <= clip[1] || Math.min(a.y, b.y) >= clip[3]) && !kind.equals("tooltip")) {
            return;
        }
        drawn.add(new Drawn(kind, ax, ay, bx, by, color, text, stack == null ? null : stack.m_41777_()));
    }

    /** Plain: one text line per drawn thing, in order. */
    public List<String> lines() {
        return drawn.stream().map(Drawn::line).collect(Collectors.toList());
    }

    /** Plain: only the strings drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).collect(Collectors.toList());
    }
}
