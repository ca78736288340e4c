// Stand-in for net.minecraft.server.level.ServerLevel: a server-side level with its saved data
// (<world>/data, <world>/DIM-1/data, <world>/DIM1/data) and particle sending (recorded).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
        Path root = server.m_129843_(LevelResource.f_78182_);
        Path dim = dimension == f_46429_ ? root.resolve("DIM-1") : dimension == f_46430_ ? root.resolve("DIM1") : root;
        this.dataStorage = new DimensionDataStorage(dim.resolve("data"));
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** sendParticles(particle, x, y, z, count, dx, dy, dz, speed): recorded; returns the count */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        effects.add("particles " + particle + " x" + count + " " + x + " " + y + " " + z);
        // Returns the requested count, whereas the game returns how many players the particles
        // were sent to.
        return count;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }

    /** players */
    public List<ServerPlayer> m_6907_() { return entitiesOf(ServerPlayer.class); }

    public List<ServerPlayer> players() { return m_6907_(); }

    /** setWeatherParameters(clearTime, weatherTime, raining, thundering) */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // clearTime and weatherTime are ignored here; the game stores them as the clear-weather
        // and rain/thunder durations.
        setWeather(raining, thundering);
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        m_8606_(clearTime, weatherTime, raining, thundering);
    }
}
