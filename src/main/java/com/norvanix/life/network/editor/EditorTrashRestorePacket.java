/*
 * Asks the server to restore one trashed entry by id. The id is the only payload, and handle
 * passes it with the sending player to RecipeEditorHandler.handleTrashRestore.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// ─────────────────────────────────────────────────────────────────────────────
// 废纸篓包
// ─────────────────────────────────────────────────────────────────────────────

/** C→S 恢复请求 */
public class EditorTrashRestorePacket {

    private final String id;

    public EditorTrashRestorePacket(String id) { this.id = id; }

    public static void encode(EditorTrashRestorePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.id);
    }

    public static EditorTrashRestorePacket decode(FriendlyByteBuf buf) {
        return new EditorTrashRestorePacket(buf.m_130277_());
    }

    /**
     * The handler runs inside enqueueWork so it executes on the server's main thread. If getSender
     * returns null the restore is skipped, but the packet is still marked handled.
     */
    public static void handle(EditorTrashRestorePacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleTrashRestore(player, pkt.id);
        });
        ctx.setPacketHandled(true);
    }
}
