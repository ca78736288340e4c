// Stand-in for net.minecraft.network.protocol.game.ClientboundAddEntityPacket: tells the client of a new entity.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity) {
    }
}
