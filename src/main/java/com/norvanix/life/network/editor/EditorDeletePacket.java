/*
 * Asks the server to delete one entry by id. The id is the only payload, and handle passes it with
 * the sending player to RecipeEditorHandler.handleDelete on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 删除请求 */
public class EditorDeletePacket {

    private final String id;

    public EditorDeletePacket(String id) {
        this.id = id;
    }

    public static void encode(EditorDeletePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.id);
    }

    public static EditorDeletePacket decode(FriendlyByteBuf buf) {
        return new EditorDeletePacket(buf.m_130277_());
    }

    public static void handle(EditorDeletePacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            // getSender gives the player who sent the packet; when it is null the request is
            // dropped and the handler is not called.
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleDelete(player, pkt.id);
        });
        ctx.setPacketHandled(true);
    }
}
