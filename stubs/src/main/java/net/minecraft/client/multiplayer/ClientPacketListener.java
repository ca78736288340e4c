// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: the client's view of the server's data.
package net.minecraft.client.multiplayer;

import java.util.Set;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final MinecraftServer server;
    private final RegistryAccess registryAccess;
    private final Set<ResourceKey<Level>> levels;

    /**
     * Plain: the in-process server whose recipe manager the client sees (the one synced recipes go
     * into, also after a reload swaps it), the world's registries and the dimension keys the server has.
     */
    public ClientPacketListener(MinecraftServer server, RegistryAccess registryAccess, Set<ResourceKey<Level>> levels) {
        this.server = server;
        this.registryAccess = registryAccess;
        this.levels = levels;
    }

    /** getRecipeManager() */
    public RecipeManager m_105141_() {
        return server.m_129894_();
    }

    /** levels() */
    public Set<ResourceKey<Level>> m_105151_() {
        return levels;
    }

    /** registryAccess() */
    public RegistryAccess m_105152_() {
        return registryAccess;
    }
}
