// Stand-in for net.minecraft.client.searchtree.FullTextSearchTree: substring search over names and ids.
package net.minecraft.client.searchtree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class FullTextSearchTree<T> implements SearchTree<T> {
    private final Function<T, Stream<String>> names;
    private final Function<T, Stream<ResourceLocation>> ids;
    private final List<T> contents;
    private List<Entry<T>> index = List.of();

    private record Entry<T>(T value, List<String> names, List<ResourceLocation> ids) {}

    public FullTextSearchTree(Function<T, Stream<String>> names, Function<T, Stream<ResourceLocation>> ids, List<T> contents) {
        this.names = names;
        this.ids = ids;
        this.contents = contents;
    }

    /** refresh(): indexes the contents as they are now; searches see only what was indexed. */
    public void m_214078_() {
        List<Entry<T>> built = new ArrayList<>();
        for (T value : contents) {
            List<String> n = names.apply(value).filter(s -> s != null).map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.toList());
            List<ResourceLocation> i = ids.apply(value).filter(id -> id != null).collect(Collectors.toList());
            built.add(new Entry<>(value, n, i));
        }
        index = built;
    }

    /**
     * search(query), in content order. "ns:path" matches ids whose namespace contains ns and path
     * contains path; any other query matches a name or an id path that contains it.
     */
    @Override
    public List<T> m_6293_(String query) {
        String q = query.toLowerCase(Locale.ROOT);
        int colon = q.indexOf(':');
        List<T> hits = new ArrayList<>();
        for (Entry<T> e : index) {
            boolean match;
            if (colon >= 0) {
                String ns = q.substring(0, colon).trim();
                String path = q.substring(colon + 1).trim();
                match = e.ids().stream().anyMatch(id -> id.m_135827_().contains(ns) && id.m_135815_().contains(path));
            } else {
                match = e.names().stream().anyMatch(n -> n.contains(q))
                        || e.ids().stream().anyMatch(id -> id.m_135815_().contains(q));
            }
            if (match) {
                hits.add(e.value());
            }
        }
        return hits;
    }
}
