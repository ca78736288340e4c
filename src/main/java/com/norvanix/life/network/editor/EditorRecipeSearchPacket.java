/*
 * Sends a search query from the client to the server. The query string is the whole payload, and
 * it reaches RecipeEditorHandler.handleRecipeSearch unchanged, together with the sending player.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// ─────────────────────────────────────────────────────────────────────────────
// 配方搜索包
// C→S: 客户端发送搜索关键词
// ─────────────────────────────────────────────────────────────────────────────

/** C→S 搜索请求 */
public class EditorRecipeSearchPacket {

    private final String query;

    public EditorRecipeSearchPacket(String query) { this.query = query; }

    public static void encode(EditorRecipeSearchPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.query);
    }

    public static EditorRecipeSearchPacket decode(FriendlyByteBuf buf) {
        return new EditorRecipeSearchPacket(buf.m_130277_());
    }

    /**
     * The handler runs inside enqueueWork so it executes on the server's main thread.
     * setPacketHandled is called right after queuing and does not wait for the work to finish.
     */
    public static void handle(EditorRecipeSearchPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                RecipeEditorHandler.handleRecipeSearch(player, pkt.query);
            }
        });
        ctx.setPacketHandled(true);
    }
}
