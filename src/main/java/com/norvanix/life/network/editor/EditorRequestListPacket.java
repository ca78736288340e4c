/*
 * Asks the server for the entry list of one type. The type id is the only field written and read,
 * and handle calls RecipeEditorHandler.handleTypeList for the sending player on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 列表请求 */
public class EditorRequestListPacket {

    private final String typeId;

    public EditorRequestListPacket(String typeId) {
        this.typeId = typeId;
    }

    public static void encode(EditorRequestListPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
    }

    public static EditorRequestListPacket decode(FriendlyByteBuf buf) {
        return new EditorRequestListPacket(buf.m_130277_());
    }

    public static void handle(EditorRequestListPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender means no player is attached to the packet, and in that case the
            // request is ignored.
            if (player != null) RecipeEditorHandler.handleTypeList(player, pkt.typeId);
        });
        ctx.setPacketHandled(true);
    }
}
