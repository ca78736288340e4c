// Stand-in for net.minecraft.world.item.SpawnEggItem.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    @Nullable private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /** getType(tag): the entity type the egg spawns */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }

    /** byId: the registered egg for the entity type, or null */
    @Nullable
    public static SpawnEggItem m_43213_(@Nullable EntityType<?> type) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof SpawnEggItem egg && type != null && egg.m_43228_(null) == type) return egg;
        }
        return null;
    }
}
