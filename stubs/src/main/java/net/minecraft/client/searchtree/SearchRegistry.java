// Stand-in for net.minecraft.client.searchtree.SearchRegistry: search trees by key.
package net.minecraft.client.searchtree;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public class SearchRegistry {
    /** CREATIVE_NAMES: items by name and id */
    public static final Key<ItemStack> f_119941_ = new Key<>();

    private final Map<Key<?>, SearchTree<?>> trees = new HashMap<>();

    /** Plain: sets the tree for a key. */
    public <T> void register(Key<T> key, SearchTree<T> tree) {
        trees.put(key, tree);
    }

    /** Plain: whether a tree is set for the key. */
    public boolean has(Key<?> key) {
        return trees.containsKey(key);
    }

    /** getTree(key) */
    @SuppressWarnings("unchecked")
    public <T> SearchTree<T> m_235230_(Key<T> key) {
        SearchTree<T> tree = (SearchTree<T>) trees.get(key);
        if (tree == null) {
            throw new IllegalStateException("Tree builder not registered");
        }
        return tree;
    }

    public static final class Key<T> {
    }
}
