/*
 * Tells the server to put an item into a slot. A slot index, an item id, a count and an optional
 * compound tag are written in that order, and handle passes them with the sending player to
 * RecipeEditorHandler.handleSetSlot. The shorter constructors fill in the count and tag.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C→S 设置槽位物品 */
public class EditorSetSlotPacket {

    private final int slot;
    private final ResourceLocation itemId;
    private final int count;
    private final CompoundTag nbt;

    /**
     * Uses a count of 1 and a null tag.
     */
    public EditorSetSlotPacket(int slot, ResourceLocation itemId) {
        this(slot, itemId, 1, null);
    }

    public EditorSetSlotPacket(int slot, ResourceLocation itemId, int count) {
        this(slot, itemId, count, null);
    }

    /**
     * nbt is null when the packet is built through either shorter constructor, and it is passed to
     * the encoder unchanged.
     */
    public EditorSetSlotPacket(int slot, ResourceLocation itemId, int count, CompoundTag nbt) {
        this.slot   = slot;
        this.itemId = itemId;
        this.count  = count;
        this.nbt    = nbt;
    }

    public static void encode(EditorSetSlotPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.slot);
        buf.m_130085_(pkt.itemId);
        buf.m_130130_(pkt.count);
        buf.m_130079_(pkt.nbt);
    }

    public static EditorSetSlotPacket decode(FriendlyByteBuf buf) {
        // The reads run left to right as slot, item id, count and tag, matching the write order;
        // slot and count share the same read method, just as they share the same write method.
        return new EditorSetSlotPacket(buf.m_130242_(), buf.m_130281_(), buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(EditorSetSlotPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) RecipeEditorHandler.handleSetSlot(player, pkt.slot, pkt.itemId, pkt.count, pkt.nbt);
        });
        ctx.setPacketHandled(true);
    }
}
