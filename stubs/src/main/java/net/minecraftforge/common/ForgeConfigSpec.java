// Stand-in for net.minecraftforge.common.ForgeConfigSpec: typed config values with defaults and ranges, kept in a NightConfig TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    /** Current values: the defaults until load (get() refuses them), then the corrected file contents. */
    private CommentedConfig config;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        this.config = fill(TomlFormat.newConfig());
    }

    /** Plain: the values, in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Plain: reads the file (created when missing), corrects each value as Forge does (missing or wrong type: default; out of range: clamped) and writes it back. */
    public synchronized void load(Path file) {
        CommentedConfig read = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        this.config = fill(read);
        this.file = file;
        save();
    }

    private CommentedConfig fill(CommentedConfig source) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.correct(source.get(v.path)));
            if (v.comment != null) {
                out.setComment(v.path, v.comment);
            }
        }
        return out;
    }

    /** Writes the current values to the loaded file; does nothing before load. */
    public synchronized void save() {
        // Returns quietly before load; Forge fails a null check on the missing config instead.
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), path, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // Always writes "min ~ max"; Forge writes "> min" when max is Integer.MAX_VALUE and "<
            // max" when min is Integer.MIN_VALUE.
            return add(new IntValue(defaultValue, min, max), path, "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), path, "Range: " + min + " ~ " + max);
        }

        private <V extends ConfigValue<?>> V add(V value, String path, String rangeNote) {
            value.path = List.of(path.split("\\."));
            value.comment = comment == null ? rangeNote : rangeNote == null ? comment : comment + "\n" + rangeNote;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        ForgeConfigSpec spec;
        private final T defaultValue;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Throws before the config is loaded, as Forge does. */
        public T get() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return spec.config.get(path);
        }

        /** Changes the value in memory; save() writes it to the file. */
        public void set(T value) {
            spec.config.set(path, value);
        }

        public void save() {
            spec.save();
        }

        /** The value to keep for what the file holds. */
        @SuppressWarnings("unchecked")
        Object correct(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n) || n.doubleValue() != Math.rint(n.doubleValue())) {
                return getDefault();
            }
            return (int) Math.max(min, Math.min(max, n.longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : getDefault();
        }
    }
}
