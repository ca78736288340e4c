// Stand-in for net.minecraft.tags.ItemTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /** Forge's create(id): an item tag key. */
    public static TagKey<Item> create(ResourceLocation id) {
        return TagKey.m_203882_(Registries.key("item"), id);
    }
}
