package com.norvanix.life;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Test data packs in the world folder: files written into datapacks/<pack>/data/..., removed again, then a reload. */
public final class TestPacks {
    private TestPacks() {
    }

    /** Writes data files (path under data/, json, path, json, ...) and a pack.mcmeta into the world's data pack `pack`, then reloads the data. */
    public static void write(String pack, String... files) {
        Path root = TestGame.game().world.resolve("datapacks/" + pack);
        try {
            Files.createDirectories(root);
            Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"\"}}");
            for (int i = 0; i < files.length; i += 2) {
                Path path = root.resolve("data/" + files[i]);
                Files.createDirectories(path.getParent());
                Files.writeString(path, files[i + 1]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TestGame.game().server.reload();
    }

    /** Deletes the world's data pack `pack`, if there, and reloads the data. */
    public static void remove(String pack) {
        delete("datapacks/" + pack);
        TestGame.game().server.reload();
    }

    /** Deletes a folder of the world folder with all it holds, if there; no reload. */
    public static void delete(String dir) {
        Path root = TestGame.game().world.resolve(dir);
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
