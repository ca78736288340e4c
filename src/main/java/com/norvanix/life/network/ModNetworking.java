/*
 * Sets up the mod's single network channel and registers every message type on it, pairing each
 * class with its static encode, decode and handle methods. Registration order fixes each message's
 * numeric id through the shared packetId counter, so client and server must run register with the
 * same list in the same order. The two send helpers wrap the channel: one goes from client to
 * server, the other targets a single ServerPlayer. Handlers are added with consumerMainThread, so
 * each handle method gets the unwrapped context on the game's main thread.
 */
package com.norvanix.life.network;

import com.norvanix.life.network.editor.EditorDataPacket;
import com.norvanix.life.network.editor.EditorDeletePacket;
import com.norvanix.life.network.editor.EditorListPacket;
import com.norvanix.life.network.editor.EditorLoadRequestPacket;
import com.norvanix.life.network.editor.EditorNewDraftPacket;
import com.norvanix.life.network.editor.EditorRecipeSearchPacket;
import com.norvanix.life.network.editor.EditorRequestListPacket;
import com.norvanix.life.network.editor.EditorResultPacket;
import com.norvanix.life.network.editor.EditorSavePacket;
import com.norvanix.life.network.editor.EditorSearchResultPacket;
import com.norvanix.life.network.editor.EditorSetSlotPacket;
import com.norvanix.life.network.editor.EditorTrashDeletePacket;
import com.norvanix.life.network.editor.EditorTrashListPacket;
import com.norvanix.life.network.editor.EditorTrashRequestPacket;
import com.norvanix.life.network.editor.EditorTrashRestorePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    /**
     * Both acceptance predicates compare against this exact string, so peers holding a different
     * value refuse the connection; builds that differ in their id layout but keep the same string
     * would connect while disagreeing on ids.
     */
    private static final String PROTOCOL_VERSION = "2";
    /**
     * The name life:main identifies the channel; the first supplier reports this side's version,
     * and the two equals predicates accept the remote client and server versions only when they
     * match exactly, so a peer lacking the channel is also turned away.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("life", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Static and incremented once per registration, so after register it stands at 22; a second
     * register call would keep counting from there rather than reuse 0 to 21.
     */
    private static int packetId = 0;
    /**
     * Ids run 0 to 21 in the order below: OpenRelicBoxPacket gets 0, HeavySwordPacket 1,
     * WardenSwordPacket 2, and so on; inserting a message in the middle shifts every id after it.
     */
    public static void register() {
        CHANNEL.messageBuilder(OpenRelicBoxPacket.class, packetId++)
                .encoder(OpenRelicBoxPacket::encode)
                .decoder(OpenRelicBoxPacket::decode)
                .consumerMainThread((msg, ctx) -> OpenRelicBoxPacket.handle(msg, ctx.get()))
                .add();
        // Id 1, HeavySwordPacket, whose handler acts only on the client, so only copies sent
        // toward a client have an effect.
        CHANNEL.messageBuilder(HeavySwordPacket.class, packetId++)
                .encoder(HeavySwordPacket::encode)
                .decoder(HeavySwordPacket::decode)
                .consumerMainThread((msg, ctx) -> HeavySwordPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(WardenSwordPacket.class, packetId++)
                .encoder(WardenSwordPacket::encode)
                .decoder(WardenSwordPacket::decode)
                .consumerMainThread((msg, ctx) -> WardenSwordPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(WeatherTogglePacket.class, packetId++)
                .encoder(WeatherTogglePacket::encode)
                .decoder(WeatherTogglePacket::decode)
                .consumerMainThread((msg, ctx) -> WeatherTogglePacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(PurpuriteBladePacket.class, packetId++)
                .encoder(PurpuriteBladePacket::encode)
                .decoder(PurpuriteBladePacket::decode)
                .consumerMainThread((msg, ctx) -> PurpuriteBladePacket.handle(msg, ctx.get()))
                .add();
        // Id 5, HunterLootTogglePacket, one class used in both directions: its handle tells them
        // apart by whether the context has a sending player.
        CHANNEL.messageBuilder(HunterLootTogglePacket.class, packetId++)
                .encoder(HunterLootTogglePacket::encode)
                .decoder(HunterLootTogglePacket::decode)
                .consumerMainThread((msg, ctx) -> HunterLootTogglePacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(SoulPotTogglePacket.class, packetId++)
                .encoder(SoulPotTogglePacket::encode)
                .decoder(SoulPotTogglePacket::decode)
                .consumerMainThread((msg, ctx) -> SoulPotTogglePacket.handle(msg, ctx.get()))
                .add();
        // The editor messages take ids 7 to 21, from EditorRequestListPacket through
        // EditorTrashDeletePacket.
        CHANNEL.messageBuilder(EditorRequestListPacket.class, packetId++)
                .encoder(EditorRequestListPacket::encode)
                .decoder(EditorRequestListPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorRequestListPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorListPacket.class, packetId++)
                .encoder(EditorListPacket::encode)
                .decoder(EditorListPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorListPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorLoadRequestPacket.class, packetId++)
                .encoder(EditorLoadRequestPacket::encode)
                .decoder(EditorLoadRequestPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorLoadRequestPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorNewDraftPacket.class, packetId++)
                .encoder(EditorNewDraftPacket::encode)
                .decoder(EditorNewDraftPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorNewDraftPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorDataPacket.class, packetId++)
                .encoder(EditorDataPacket::encode)
                .decoder(EditorDataPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorDataPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorSavePacket.class, packetId++)
                .encoder(EditorSavePacket::encode)
                .decoder(EditorSavePacket::decode)
                .consumerMainThread((msg, ctx) -> EditorSavePacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorDeletePacket.class, packetId++)
                .encoder(EditorDeletePacket::encode)
                .decoder(EditorDeletePacket::decode)
                .consumerMainThread((msg, ctx) -> EditorDeletePacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorSetSlotPacket.class, packetId++)
                .encoder(EditorSetSlotPacket::encode)
                .decoder(EditorSetSlotPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorSetSlotPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorResultPacket.class, packetId++)
                .encoder(EditorResultPacket::encode)
                .decoder(EditorResultPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorResultPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorRecipeSearchPacket.class, packetId++)
                .encoder(EditorRecipeSearchPacket::encode)
                .decoder(EditorRecipeSearchPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorRecipeSearchPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorSearchResultPacket.class, packetId++)
                .encoder(EditorSearchResultPacket::encode)
                .decoder(EditorSearchResultPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorSearchResultPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorTrashRequestPacket.class, packetId++)
                .encoder(EditorTrashRequestPacket::encode)
                .decoder(EditorTrashRequestPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorTrashRequestPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorTrashListPacket.class, packetId++)
                .encoder(EditorTrashListPacket::encode)
                .decoder(EditorTrashListPacket::decode)
                .consumerMainThread((msg, ctx) -> EditorTrashListPacket.handle(msg, ctx.get()))
                .add();
        CHANNEL.messageBuilder(EditorTrashRestorePacket.class, packetId++)
                .encoder(EditorTrashRestorePacket::encode)
                .decoder(EditorTrashRestorePacket::decode)
                .consumerMainThread((msg, ctx) -> EditorTrashRestorePacket.handle(msg, ctx.get()))
                .add();
        // Last registration, id 21; a message added after it gets 22 and leaves all existing ids
        // unchanged.
        CHANNEL.messageBuilder(EditorTrashDeletePacket.class, packetId++)
                .encoder(EditorTrashDeletePacket::encode)
                .decoder(EditorTrashDeletePacket::decode)
                .consumerMainThread((msg, ctx) -> EditorTrashDeletePacket.handle(msg, ctx.get()))
                .add();
    }
    /**
     * Sends msg through CHANNEL to the server; msg must be one of the classes registered above for
     * the channel to encode it.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
    /**
     * PacketDistributor.PLAYER with a supplier of the given player routes msg to that one client
     * only, as HunterLootTogglePacket does when replying with its new state.
     */
    public static <MSG> void sendTo(ServerPlayer player, MSG msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
