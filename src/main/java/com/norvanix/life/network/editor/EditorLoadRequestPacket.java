/*
 * Requests one stored entry from the server by type id and entry id. handle calls
 * RecipeEditorHandler.handleLoad for the sending player on the main thread, and skips the call if
 * there is no sender.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 加载请求 */
public class EditorLoadRequestPacket {

    private final String typeId;
    private final String id;

    public EditorLoadRequestPacket(String typeId, String id) {
        this.typeId = typeId;
        this.id     = id;
    }

    public static void encode(EditorLoadRequestPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
        buf.m_130070_(pkt.id);
    }

    public static EditorLoadRequestPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first read becomes typeId and the second
        // becomes id, matching the order encode wrote them.
        return new EditorLoadRequestPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(EditorLoadRequestPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleLoad(player, pkt.typeId, pkt.id);
        });
        ctx.setPacketHandled(true);
    }
}
