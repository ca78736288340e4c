/*
 * Carries one stored entry's values from server to client: a type id, an entry id, a key-to-string
 * field map and a list of row strings. encode writes them in that order and decode reads them back
 * in the same order. handle then queues the decoded packet for RecipeEditorScreen.onDataPacket,
 * and the accessors give that screen the decoded values.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.client.RecipeEditorScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 服务端 → 客户端：返回某条存档的完整字段值 */
public class EditorDataPacket {

    private final String typeId;
    private final String id;
    /** key = fieldKey，value = 字符串化的字段值 */
    private final Map<String, String> fields;
    private final List<String> rows;

    public EditorDataPacket(String typeId, String id, Map<String, String> fields, List<String> rows) {
        this.typeId = typeId;
        this.id     = id;
        this.fields = fields;
        this.rows = rows;
    }

    /**
     * The buffer holds no field names, so encode and decode must keep the same order; if one value
     * is moved in only one of them, every later value is misread.
     */
    public static void encode(EditorDataPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
        buf.m_130070_(pkt.id);
        buf.m_236831_(pkt.fields, FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130070_);
        buf.m_236828_(pkt.rows, FriendlyByteBuf::m_130070_);
    }

    public static EditorDataPacket decode(FriendlyByteBuf buf) {
        String        typeId = buf.m_130277_();
        String        id     = buf.m_130277_();
        // A LinkedHashMap keeps the fields in the order they are read from the buffer rather than
        // in hash order.
        Map<String, String> fields = buf.m_236841_(LinkedHashMap::new,
                FriendlyByteBuf::m_130277_,
                FriendlyByteBuf::m_130277_);
        List<String> rows = buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130277_);
        return new EditorDataPacket(typeId, id, fields, rows);
    }

    public static void handle(EditorDataPacket pkt, NetworkEvent.Context ctx) {
        // The screen call is queued with enqueueWork so it runs on the client's main thread, not
        // the network thread.
        ctx.enqueueWork(() -> RecipeEditorScreen.onDataPacket(pkt));
        ctx.setPacketHandled(true);
    }

    public String typeId() {
        return typeId;
    }

    public String id() {
        return id;
    }

    public Map<String, String> fields() {
        return fields;
    }

    public List<String> rows() {
        return rows;
    }
}
