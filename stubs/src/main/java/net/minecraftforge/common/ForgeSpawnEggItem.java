// Stand-in for net.minecraftforge.common.ForgeSpawnEggItem: finds the spawn egg of an entity type.
package net.minecraftforge.common;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem {
    /** The registered spawn egg (vanilla or Forge) of an entity type, or null: registered eggs are all scanned (SpawnEggItem.m_43213_ byId). */
    public static SpawnEggItem fromEntityType(EntityType<?> type) {
        return SpawnEggItem.m_43213_(type);
    }
}
