/*
 * Asks the server to remove one trashed entry permanently. Only its id is sent, and handle calls
 * RecipeEditorHandler.handleTrashDelete with the sending player on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 永久删除请求 */
public class EditorTrashDeletePacket {

    private final String id;

    public EditorTrashDeletePacket(String id) { this.id = id; }

    public static void encode(EditorTrashDeletePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.id);
    }

    public static EditorTrashDeletePacket decode(FriendlyByteBuf buf) {
        return new EditorTrashDeletePacket(buf.m_130277_());
    }

    public static void handle(EditorTrashDeletePacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            // Packets with no sending player are dropped here without reaching the handler.
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleTrashDelete(player, pkt.id);
        });
        ctx.setPacketHandled(true);
    }
}
