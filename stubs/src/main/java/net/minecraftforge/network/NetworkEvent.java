// Stand-in for net.minecraftforge.network.NetworkEvent: holds the Context handed to message handlers.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** The side of one delivered message: its sender on the server, null on the client. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a server-bound message; null for client-bound ones. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once: the in-process stand-in is already on the main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
