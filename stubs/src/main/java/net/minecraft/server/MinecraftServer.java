// Stand-in for net.minecraft.server.MinecraftServer: the integrated server on a world folder. start()
// loads the data (tags, Curios slots, damage types, recipes, reload listeners) from the classpath's
// data/ folders and <world>/datapacks/*/ with a pack.mcmeta, makes the three levels and posts the
// starting/started events; tick() runs one game tick; stop() saves the levels' saved data and posts
// the stopped event.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import top.theillusivec4.curios.api.CuriosApi;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private ReloadableServerResources resources;
    private final GameRules gameRules = new GameRules();
    private ResourceManager resourceManager;
    private RegistryAccess registryAccess = new RegistryAccess.Simple();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder.toAbsolutePath().normalize();
    }

    /** The running server (the last one started), or null. */
    public static MinecraftServer current() { return current; }

    /** Loads the data, makes the overworld, nether and end, then posts ServerStarting and ServerStarted. */
    public void start() {
        current = this;
        reload();
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.computeIfAbsent(key, k -> new ServerLevel(this, k));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * (Re)loads the data packs: tags, Curios slots, damage types, recipes into new server resources,
     * then the mod's reload listeners; only then are the new resources (and recipe manager) swapped in.
     */
    public void reload() {
        resourceManager = new MultiPackResourceManager(packRoots());
        TagLoader.loadAll(resourceManager);
        CuriosApi.loadSlots(resourceManager);
        registryAccess = new RegistryAccess.Simple().add(loadDamageTypes(resourceManager));
        ReloadableServerResources loading = new ReloadableServerResources();
        loading.m_206887_().load(resourceManager);
        AddReloadListenerEvent event = new AddReloadListenerEvent(loading);
        MinecraftForge.EVENT_BUS.post(event);
        PreparableReloadListener.reloadAll(event.getListeners(), resourceManager);
        resources = loading;
    }

    /**
     * The classpath folders holding data/ (the mod's resources; src/main/resources when none is on the
     * classpath), then each <world>/datapacks/<pack>/ that has a pack.mcmeta.
     */
    private List<Path> packRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()).getParent());
            }
            if (roots.isEmpty() && Files.isDirectory(Path.of("src/main/resources/data"))) roots.add(Path.of("src/main/resources"));
            Path packs = m_129843_(LevelResource.f_78180_);
            if (Files.isDirectory(packs)) {
                try (Stream<Path> s = Files.list(packs)) {
                    s.filter(p -> Files.isRegularFile(p.resolve("pack.mcmeta"))).sorted().forEach(roots::add);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** The vanilla damage types, then every data/<ns>/damage_type/*.json of the packs. */
    private static MappedRegistry<DamageType> loadDamageTypes(ResourceManager manager) {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        Map<ResourceLocation, DamageType> types = new LinkedHashMap<>();
        for (ResourceKey<DamageType> key : DamageTypes.VANILLA) types.put(key.m_135782_(), new DamageType(key.m_135782_().m_135815_()));
        for (Map.Entry<ResourceLocation, Resource> e : manager.m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring("damage_type/".length(), path.length() - 5));
            try (Reader reader = e.getValue().m_215508_()) {
                var json = JsonParser.parseReader(reader).getAsJsonObject();
                types.put(id, new DamageType(json.get("message_id").getAsString(),
                        json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        types.forEach(registry::register);
        return registry;
    }

    /** One game tick: ServerTickEvent START, each level between LevelTickEvent START and END, ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes every level's dirty saved data to the world folder, then posts ServerStopped. */
    public void stop() {
        levels.values().forEach(l -> l.m_8895_().m_78151_());
        if (current == this) current = null;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** getWorldPath(resource) */
    public Path m_129843_(LevelResource resource) { return worldFolder.resolve(resource.m_78187_()).normalize(); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel(key) */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return resources.m_206887_(); }

    /** getResourceManager */
    public ResourceManager m_177941_() { return resourceManager; }

    /** registryAccess */
    public RegistryAccess m_206579_() { return registryAccess; }

    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }
}
