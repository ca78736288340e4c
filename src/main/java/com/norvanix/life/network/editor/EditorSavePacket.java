/*
 * Sends an edited entry from the client to the server to be saved. encode writes the type id,
 * namespace, path, field map and row list in that order, and decode reads them back in the same
 * order. handle then passes all five values, with the sending player, to
 * RecipeEditorHandler.handleSave on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 保存请求 */
public class EditorSavePacket {

    private final String typeId;
    private final String namespace;
    private final String path;
    /** key = fieldKey，value = 序列化后的字段字符串 */
    private final Map<String, String> fields;
    private final List<String> rows;

    public EditorSavePacket(String typeId, String namespace, String path, Map<String, String> fields, List<String> rows) {
        this.typeId    = typeId;
        this.namespace = namespace;
        this.path      = path;
        this.fields = fields;
        this.rows = rows;
    }

    /**
     * There are no markers between the values, so adding, removing or moving a field means
     * changing encode and decode together.
     */
    public static void encode(EditorSavePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
        buf.m_130070_(pkt.namespace);
        buf.m_130070_(pkt.path);
        buf.m_236831_(pkt.fields, FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130070_);
        buf.m_236828_(pkt.rows, FriendlyByteBuf::m_130070_);
    }

    public static EditorSavePacket decode(FriendlyByteBuf buf) {
        String typeId    = buf.m_130277_();
        String namespace = buf.m_130277_();
        String path      = buf.m_130277_();
        // A LinkedHashMap keeps the fields in the order they come off the buffer rather than in
        // hash order.
        Map<String, String> fields = buf.m_236841_(LinkedHashMap::new,
                FriendlyByteBuf::m_130277_,
                FriendlyByteBuf::m_130277_);
        List<String> rows = buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130277_);
        return new EditorSavePacket(typeId, namespace, path, fields, rows);
    }

    public static void handle(EditorSavePacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleSave(player, pkt.typeId, pkt.namespace, pkt.path, pkt.fields, pkt.rows);
        });
        ctx.setPacketHandled(true);
    }
}
