/*
 * Reports the outcome of an editor action from server to client: a success flag, a chat component
 * message and an optional deleted entry id. handle passes each decoded packet to both
 * RecipeEditorScreen and RecipeTrashScreen, so either screen can react to the same result.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.client.RecipeEditorScreen;
import com.norvanix.life.client.RecipeTrashScreen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

/** 服务端 → 客户端：操作结果与通知 */
public class EditorResultPacket {

    private final boolean   ok;
    private final Component message;
    private final String deletedId;

    public EditorResultPacket(boolean ok, Component message) {
        this(ok, message, "");
    }

    public EditorResultPacket(boolean ok, Component message, String deletedId) {
        this.ok        = ok;
        this.message   = message;
        // A null id is turned into an empty string here so encode always has a string to write.
        // The two-argument constructor passes an empty id through this constructor as well, so
        // deletedId is never null.
        this.deletedId = deletedId == null ? "" : deletedId;
    }

    public static void encode(EditorResultPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.ok);
        buf.m_130083_(pkt.message);
        buf.m_130070_(pkt.deletedId);
    }

    public static EditorResultPacket decode(FriendlyByteBuf buf) {
        return new EditorResultPacket(buf.readBoolean(), buf.m_130238_(), buf.m_130277_());
    }

    public static void handle(EditorResultPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            RecipeEditorScreen.onResultPacket(pkt);
            RecipeTrashScreen.onResultPacket(pkt);
        });
        ctx.setPacketHandled(true);
    }

    public boolean   ok()      {
        return ok;
    }
    public Component message() {
        return message;
    }
    public String deletedId() {
        return deletedId;
    }
}
