// Stand-in for net.minecraftforge.common.ForgeSpawnEggItem: a spawn egg for a mod entity type.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(type.get(), backgroundColor, highlightColor, props);
    }

    /** The registered spawn egg (vanilla or Forge) of an entity type, or null: registered eggs are all scanned (SpawnEggItem.m_43213_ byId). */
    public static SpawnEggItem fromEntityType(EntityType<?> type) {
        return SpawnEggItem.m_43213_(type);
    }
}
