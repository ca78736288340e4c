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

    /** getGameTime: the time the server's level of this dimension sends */
    @Override
    public long m_46467_() { return m_7654_().m_129880_(m_46472_()).m_46467_(); }
}
