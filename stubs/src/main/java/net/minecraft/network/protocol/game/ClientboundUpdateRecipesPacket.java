// Stand-in for net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket: the full recipe list
// sent to clients.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import net.minecraft.world.item.crafting.Recipe;

public class ClientboundUpdateRecipesPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    private final List<Recipe<?>> recipes;

    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    /** getRecipes */
    public List<Recipe<?>> m_133644_() { return recipes; }
}
