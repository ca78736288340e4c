// Stand-in for net.minecraft.server.packs.resources.ResourceManager: data files by id, over packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getNamespaces */
    Set<String> m_7187_();

    /** getResource: the file from the top-most pack that has it. */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** listResources: files under data/<ns>/<path>/ (any depth) whose full id passes the filter, top-most pack wins. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    /** listResourceStacks: like listResources, with the file of every pack, bottom pack first. */
    Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter);
}
