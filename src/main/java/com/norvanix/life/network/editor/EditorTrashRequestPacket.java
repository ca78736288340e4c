package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 废纸篓列表请求 */
public class EditorTrashRequestPacket {

    public static void encode(EditorTrashRequestPacket pkt, FriendlyByteBuf buf) {
    }

    public static EditorTrashRequestPacket decode(FriendlyByteBuf buf) {
        return new EditorTrashRequestPacket();
    }

    /**
     * Queued for the server thread, which answers with EditorTrashListPacket. With no sending
     * player the request is ignored.
     */
    public static void handle(EditorTrashRequestPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleTrashList(player);
        });
        ctx.setPacketHandled(true);
    }
}
