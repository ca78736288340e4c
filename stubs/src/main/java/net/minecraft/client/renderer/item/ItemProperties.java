// Stand-in for net.minecraft.client.renderer.item.ItemProperties: item model properties by item and id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    /** register(item, id, function) (Forge's public form) */
    public static ClampedItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(id, function);
        return function;
    }

    /** Plain: the property an item model reads, or null. */
    public static ClampedItemPropertyFunction get(Item item, ResourceLocation id) {
        return PROPERTIES.getOrDefault(item, Map.of()).get(id);
    }
}
