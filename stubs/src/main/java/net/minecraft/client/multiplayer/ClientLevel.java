// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client-side level the local player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Plain: a client-side level of the given dimension; registries come from the in-process server. */
    public ClientLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, true);
    }
}
