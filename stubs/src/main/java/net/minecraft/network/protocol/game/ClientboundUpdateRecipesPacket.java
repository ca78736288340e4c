// Stand-in for net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket: the full recipe list
// sent to clients.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import net.minecraft.world.item.crafting.Recipe;

public class ClientboundUpdateRecipesPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
    }
}
