// Stand-in for net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: a mod's own event bus and its registered configs.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
        ModList.get().add(modId);
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId, modEventBus));
    }

    /** Plain: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }

    /** Plain: loads every registered config of the given types from configDir, posting ModConfigEvent.Loading for each. */
    public void loadConfigs(Path configDir, ModConfig.Type... types) {
        for (ModConfig config : configs) {
            if (types.length == 0 || Arrays.asList(types).contains(config.getType())) {
                config.load(configDir);
            }
        }
    }

    /**
     * Plain: registers one @Mod.EventBusSubscriber class of this mod for the given physical side, on the
     * Forge bus or this mod bus as its annotation says. Returns false when the class is not one.
     */
    public boolean registerSubscriber(Class<?> c, Dist dist) {
        Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) {
            return false;
        }
        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(c);
        return true;
    }

    /** Plain: finds the @Mod.EventBusSubscriber classes in the mod class's package tree (directory or jar) and registers them. */
    public List<Class<?>> registerSubscribers(Class<?> modClass, Dist dist) {
        List<Class<?>> registered = new ArrayList<>();
        String prefix = modClass.getPackageName() + ".";
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (FileSystem fs = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
                Path base = fs == null ? root : fs.getPath("/");
                List<String> names;
                try (Stream<Path> files = Files.walk(base)) {
                    names = files.map(p -> base.relativize(p).toString())
                            .filter(n -> n.endsWith(".class"))
                            .map(n -> n.substring(0, n.length() - 6).replace('\\', '.').replace('/', '.'))
                            .filter(n -> n.startsWith(prefix)).sorted().toList();
                }
                for (String name : names) {
                    Class<?> c = Class.forName(name, false, modClass.getClassLoader());
                    if (registerSubscriber(c, dist)) {
                        registered.add(c);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return registered;
    }
}
