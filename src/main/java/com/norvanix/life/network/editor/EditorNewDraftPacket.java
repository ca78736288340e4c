/*
 * Asks the server to start a new draft of the given type. The type id is the only payload, and
 * handle forwards it with the sender to RecipeEditorHandler.handleNewDraft on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 新草稿请求 */
public class EditorNewDraftPacket {

    private final String typeId;

    public EditorNewDraftPacket(String typeId) {
        this.typeId = typeId;
    }

    public static void encode(EditorNewDraftPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.typeId);
    }

    public static EditorNewDraftPacket decode(FriendlyByteBuf buf) {
        return new EditorNewDraftPacket(buf.m_130277_());
    }

    /**
     * When there is no sending player the queued work does nothing, but the packet is still marked
     * handled.
     */
    public static void handle(EditorNewDraftPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleNewDraft(player, pkt.typeId);
        });
        ctx.setPacketHandled(true);
    }
}
