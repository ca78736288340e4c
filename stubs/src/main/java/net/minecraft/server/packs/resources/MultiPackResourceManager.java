// Stand-in for net.minecraft.server.packs.resources.MultiPackResourceManager: the data/ folders of
// the given pack roots, later roots on top (a file in a later root hides the same id below).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> roots;

    public MultiPackResourceManager(List<Path> roots) {
        this.roots = List.copyOf(roots);
    }

    private static List<Path> list(Path dir) {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isDirectory).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> m_7187_() {
        Set<String> out = new TreeSet<>();
        for (Path root : roots) {
            for (Path ns : list(root.resolve("data"))) out.add(ns.getFileName().toString());
        }
        return out;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve("data").resolve(id.m_135827_()).resolve(id.m_135815_());
            if (Files.isRegularFile(file)) return Optional.of(new Resource(file));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        m_214160_(path, filter).forEach((id, stack) -> out.put(id, stack.get(stack.size() - 1)));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
        // Reads plain folders, so a pack.mcmeta filter section, which the game uses to hide files
        // of lower packs, has no effect here.
        for (Path root : roots) {
            for (Path nsDir : list(root.resolve("data"))) {
                String ns = nsDir.getFileName().toString();
                Path dir = nsDir.resolve(path);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                        String rel = nsDir.relativize(file).toString().replace('\\', '/');
                        // Files whose names give no valid id are skipped silently; the game skips
                        // them too but logs an error.
                        ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + rel);
                        if (id != null && filter.test(id)) {
                            out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(file));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }
}
