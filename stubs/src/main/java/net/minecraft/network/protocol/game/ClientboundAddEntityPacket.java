// Stand-in for net.minecraft.network.protocol.game.ClientboundAddEntityPacket: tells the client of a new entity.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    private final int id;
    private final EntityType<?> type;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.type = entity.m_6095_();
    }

    /** getId / getType */
    public int m_131496_() { return id; }
    public EntityType<?> m_131508_() { return type; }
}
