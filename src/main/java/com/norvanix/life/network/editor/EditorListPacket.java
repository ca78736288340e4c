/*
 * Returns the entries of one type from server to client. Each Entry writes its id, icon stack and
 * extra text, and reads them back in that order. The packet writes the type id and then the entry
 * list, and handle forwards the decoded result to RecipeEditorScreen.onListPacket on the main
 * thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.client.RecipeEditorScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** 服务端 → 客户端：返回某类型的存档条目列表（含 ID + ItemStack 图标 + 展示行） */
public class EditorListPacket {

    /** 单条列表条目 */
    public record Entry(String id, ItemStack icon, String extra) {
        /**
         * write and read must keep the same field order because nothing in the buffer labels the
         * values; swapping the two string fields in only one method would silently swap id and
         * extra.
         */
        public static void write(Entry e, FriendlyByteBuf buf) {
            buf.m_130070_(e.id);
            buf.m_130055_(e.icon);      // 写完整 ItemStack（含 NBT）
            buf.m_130070_(e.extra);
        }
        public static Entry read(FriendlyByteBuf buf) {
            return new Entry(buf.m_130277_(), buf.m_130267_(), buf.m_130277_());
        }
    }

    private final String typeId;
    private final List<Entry> entries;

    public EditorListPacket(String typeId, List<Entry> entries) {
        this.typeId  = typeId;
        this.entries = entries;
    }

    public static void encode(EditorListPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
        // Entry.write takes the entry first and the buffer second, so the lambda swaps the two
        // arguments it receives.
        buf.m_236828_(pkt.entries, (out, e) -> Entry.write(e, out));
    }

    public static EditorListPacket decode(FriendlyByteBuf buf) {
        String typeId = buf.m_130277_();
        List<Entry> entries = buf.m_236838_(ArrayList::new, Entry::read);
        return new EditorListPacket(typeId, entries);
    }

    public static void handle(EditorListPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> RecipeEditorScreen.onListPacket(pkt));
        ctx.setPacketHandled(true);
    }

    public String typeId() {
        return typeId;
    }
    public List<Entry> entries() {
        return entries;
    }
}
