// Stand-in for net.minecraftforge.network.PacketDistributor: names who receives a client-bound message.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    /** The target: the stand-in has one in-process client, which receives every client-bound message. */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget();
    }

    /** A distributor with its argument (e.g. the player). */
    public static class PacketTarget {
    }
}
