/*
 * Returns search results from server to client. The query string is written first, then a list of
 * entries, and each entry carries its own type id, entry id, icon stack and extra text. Unlike
 * EditorListPacket, the type id is stored on each entry rather than once per packet. handle passes
 * the decoded packet to RecipeEditorScreen.onSearchResultPacket on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.client.RecipeEditorScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

// ─────────────────────────────────────────────────────────────────────────────
// 配方搜索包
// S→C: 服务端返回搜索结果列表
// ─────────────────────────────────────────────────────────────────────────────

public class EditorSearchResultPacket {

    public record Entry(String typeId, String id, ItemStack icon, String extra) {
        public static void write(Entry e, FriendlyByteBuf buf) {
            buf.m_130070_(e.typeId);
            buf.m_130070_(e.id);
            buf.m_130055_(e.icon);
            buf.m_130070_(e.extra);
        }
        public static Entry read(FriendlyByteBuf buf) {
            // The four reads are evaluated left to right in the order write used: type id, id,
            // icon, extra.
            return new Entry(buf.m_130277_(), buf.m_130277_(), buf.m_130267_(), buf.m_130277_());
        }
    }

    private final String query;
    private final List<Entry> entries;

    public EditorSearchResultPacket(String query, List<Entry> entries) {
        this.query   = query;
        this.entries = entries;
    }

    public static void encode(EditorSearchResultPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.query);
        // Entry.write takes the entry before the buffer, so the lambda reorders the two arguments
        // it receives.
        buf.m_236828_(pkt.entries, (out, e) -> Entry.write(e, out));
    }

    public static EditorSearchResultPacket decode(FriendlyByteBuf buf) {
        String query = buf.m_130277_();
        List<Entry> entries = buf.m_236838_(ArrayList::new, Entry::read);
        return new EditorSearchResultPacket(query, entries);
    }

    public static void handle(EditorSearchResultPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> RecipeEditorScreen.onSearchResultPacket(pkt));
        ctx.setPacketHandled(true);
    }

    public String query() {
        return query;
    }
    public List<Entry> entries() {
        return entries;
    }
}
