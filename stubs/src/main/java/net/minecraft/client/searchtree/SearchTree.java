// Stand-in for net.minecraft.client.searchtree.SearchTree.
package net.minecraft.client.searchtree;

import java.util.List;

@FunctionalInterface
public interface SearchTree<T> {
    /** search(query) */
    List<T> m_6293_(String query);
}
