// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: a level's saved data by name,
// read from and written to <data folder>/<name>.dat (the NBT tree, Java-serialized, under "data").
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent(load, create, name): the cached data, else the file's, else a new one */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** get(load, name): the cached data or the file's, or null */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".dat");
            if (!Files.exists(file)) return null;
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                data = load.apply(((CompoundTag) in.readObject()).m_128469_("data"));
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read saved data " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty entry */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(name + ".dat")))) {
                    out.writeObject(root);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
