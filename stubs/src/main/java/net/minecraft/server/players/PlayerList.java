// Stand-in for net.minecraft.server.players.PlayerList: the logged-in players. Packets broadcast to
// them are kept in sentPackets (there is no connection).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    public final List<Packet<?>> sentPackets = new ArrayList<>();
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs a player in: into the list and into its level (the overworld if it has none), then posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        Level level = player.m_9236_() != null ? player.m_9236_() : server.m_129783_();
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: logs the player out */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        if (player.m_9236_() != null) player.m_9236_().removeEntity(player);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** broadcastAll(packet) */
    public void m_11268_(Packet<?> packet) { sentPackets.add(packet); }
}
