// The launcher: the host's part of a single-player game start (Forge's loader, the client and the
// integrated server) for the one mod `life`, on the stand-in in stubs/. Tests start the mod through it.
package standin;

import com.norvanix.life.LifeMod;
import com.norvanix.life.compat.jei.JEIPlugin;
import com.norvanix.life.network.ModNetworking;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import mezz.jei.standin.Recorder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    /** The vanilla content classes, loaded (and so registered) before the mod's registry events. */
    private static final String[] VANILLA = {
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.core.particles.ParticleTypes"};

    private static Launcher started;

    public final Path world;
    public final FMLJavaModLoadingContext context;
    public final List<Class<?>> subscribers;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final LocalPlayer clientPlayer;
    public final Recorder jei;

    private Launcher(Path world) throws ClassNotFoundException {
        this.world = world.toAbsolutePath().normalize();
        for (String name : VANILLA) {
            Class.forName(name);
        }
        context = new FMLJavaModLoadingContext(LifeMod.MOD_ID);
        new LifeMod(context);
        subscribers = context.registerSubscribers(LifeMod.class, Dist.CLIENT);
        for (MappedRegistry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            context.getModEventBus().post(new RegisterEvent(registry));
        }
        // On a client the client configs load before the common ones.
        context.loadConfigs(this.world.resolve("config"), ModConfig.Type.CLIENT);
        context.loadConfigs(this.world.resolve("config"), ModConfig.Type.COMMON);
        setup(new FMLCommonSetupEvent());
        setup(new FMLClientSetupEvent());
        Minecraft mc = Minecraft.m_91087_();
        context.getModEventBus().post(new RegisterKeyMappingsEvent(mc.f_91066_));

        server = new MinecraftServer(this.world);
        server.start();
        player = new ServerPlayer(server.m_129783_(), mc.m_91094_().m_92546_());
        ClientLevel clientLevel = new ClientLevel(server, Level.f_46428_);
        mc.f_91073_ = clientLevel;
        mc.connection = new ClientPacketListener(server, server.m_206579_(),
                java.util.Set.of(Level.f_46428_, Level.f_46429_, Level.f_46430_));
        clientPlayer = new LocalPlayer(clientLevel, mc.m_91094_().m_92546_());
        clientLevel.m_7967_(clientPlayer);
        mc.f_91074_ = clientPlayer;
        // As in the game, the client has its player before it handles what the server sends on login.
        server.m_6846_().placeNewPlayer(player);
        jei = new Recorder().run(new JEIPlugin());
    }

    /**
     * Forge dispatches setup events to mods in parallel and runs their queued work later on the
     * main thread, while here each event is posted and its queued work is run right after it, one
     * event at a time.
     */
    private void setup(ParallelDispatchEvent event) {
        context.getModEventBus().post(event);
        event.runQueuedWork();
    }

    /** Starts the game once in this JVM, on the given world folder; later calls return the same game. */
    public static synchronized Launcher start(Path world) {
        if (started == null) {
            try {
                started = new Launcher(world);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    public static synchronized boolean isStarted() {
        return started != null;
    }

    public void printSummary(PrintStream out) {
        out.println("== life, started on " + world);
        for (String name : List.of("block", "item", "fluid", "menu", "entity_type", "mob_effect", "potion",
                "enchantment", "recipe_type", "recipe_serializer", "block_entity_type", "creative_mode_tab", "sound_event")) {
            MappedRegistry<?> registry = BuiltInRegistries.REGISTRIES.entrySet().stream()
                    .filter(e -> e.getKey().m_135782_().equals(new ResourceLocation(name)))
                    .map(java.util.Map.Entry::getValue).findFirst().orElseThrow();
            out.println(name + ": " + registry.m_6566_().stream().filter(id -> id.m_135827_().equals(LifeMod.MOD_ID))
                    .map(ResourceLocation::toString).collect(Collectors.joining(", ")));
        }
        out.println("network messages: " + ModNetworking.CHANNEL.getMessages().stream()
                .map(m -> m.id() + "=" + m.type().getSimpleName()).collect(Collectors.joining(", ")));
        for (ModConfig config : context.getConfigs()) {
            out.println("config " + config.getFileName() + ": " + config.getSpec().getValues().stream()
                    .map(v -> String.join(".", v.getPath()) + "=" + v.get()).collect(Collectors.joining(", ")));
        }
        out.println("subscribers: " + subscribers.size() + ", jei categories: " + jei.categories.size()
                + ", players: " + server.m_6846_().m_11314_().size());
    }

    public static void main(String[] args) {
        Launcher launcher = start(Path.of(args.length > 0 ? args[0] : "run/world"));
        launcher.printSummary(System.out);
        launcher.server.stop();
    }
}
