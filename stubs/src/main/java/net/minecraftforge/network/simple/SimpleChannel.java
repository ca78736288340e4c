// Stand-in for net.minecraftforge.network.simple.SimpleChannel: in-process delivery of the mod's messages through a FriendlyByteBuf.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** One registered message type. */
    public record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /** Plain: every delivery as "id:SimpleClassName->server|client", in order. */
    private final List<String> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Plain: the registered messages in registration order (id and class). */
    public List<Message<?>> getMessages() {
        return List.copyOf(messages.values());
    }

    public List<String> getDelivered() {
        return delivered;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    /** From the client: handled on the server with the server's first player as sender. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = MinecraftServer.current();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        // With no running server or no players online, the handler gets a null sender.
        deliver(message, players.isEmpty() ? null : players.get(0), "server");
    }

    /** From the server: handled on the (single, in-process) client, sender null. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        deliver(message, null, "client");
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, String side) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Unregistered message class " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(message, buf);
        M decoded = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        delivered.add(m.id() + ":" + m.type().getSimpleName() + "->" + side);
        // The handler runs at once on the calling thread with the decoded copy; Forge instead
        // sends it over the connection and runs it later on the receiving side's main thread.
        m.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            for (Message<?> m : channel.messages.values()) {
                if (m.id() == id) {
                    throw new IllegalStateException("Duplicate message id " + id + " on " + channel.name);
                }
            }
            channel.messages.put(type, new Message<>(id, type, encoder, decoder, consumer));
        }
    }
}
