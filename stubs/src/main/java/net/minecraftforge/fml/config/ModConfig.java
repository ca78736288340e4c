// Stand-in for net.minecraftforge.fml.config.ModConfig: one registered config file of a mod.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.extension() + ".toml";
        this.modBus = modBus;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    /** e.g. life-common.toml */
    public String getFileName() {
        return fileName;
    }

    public void save() {
        spec.save();
    }

    /** Plain: reads (or creates) configDir/fileName, corrects the values, then posts ModConfigEvent.Loading on the mod bus. */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
        modBus.post(new ModConfigEvent.Loading(this));
    }

    /** Plain: re-reads the file after an outside change and posts ModConfigEvent.Reloading. */
    public void reload(Path configDir) {
        spec.load(configDir.resolve(fileName));
        modBus.post(new ModConfigEvent.Reloading(this));
    }
}
