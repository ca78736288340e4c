// Stand-in for net.minecraft.world.entity.EntityType: a factory with category and size; the vanilla
// types the mod meets are registered in BuiltInRegistries.ENTITY_TYPE under their vanilla ids.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<AreaEffectCloud> f_20476_ = register("area_effect_cloud", AreaEffectCloud::new, MobCategory.MISC, 6.0F, 0.5F);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, MobCategory.MISC, 0.98F, 0.98F);
    public static final EntityType<Husk> HUSK = register("husk", Husk::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<IronGolem> f_20460_ = register("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Turtle> TURTLE = register("turtle", Turtle::new, MobCategory.CREATURE, 1.2F, 0.4F);
    /** Players are made by the server, not by this type's factory. */
    public static final EntityType<Player> PLAYER = register("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;

    /**
     * The game's constructor also takes fire immunity, tracking range, update interval and other
     * flags, while this stub keeps only these three values.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category, float w, float h) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(id), new EntityType<>(factory, category, EntityDimensions.m_20395_(w, h)));
    }

    /** create(level): a new entity of this type, not yet added to the level */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    /**
     * The game's create returns null when the type's feature flags are off in the level, while
     * this stub always calls the factory.
     */
    public T create(Level level) { return m_20615_(level); }
    /** getCategory */
    public MobCategory m_20674_() { return category; }
    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }
    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.m_7981_(type); }
    /** getDescriptionId: entity.<namespace>.<path> */
    public String m_20675_() {
        ResourceLocation id = m_20613_(this);
        // An unregistered type gives entity.unregistered here, where the game's id helper gives
        // entity.unregistered_sadface.
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }
    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    /** is(tag) */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation id = m_20613_(this);
        // Membership is read by id from this stub's TagKey, while the game checks the type's
        // registry holder against tags bound when data loads.
        return id != null && tag.contains(id);
    }
    public boolean is(TagKey<EntityType<?>> tag) { return m_204039_(tag); }

    @Override
    public String toString() { return "EntityType[" + m_20613_(this) + "]"; }

    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }
        /** sized(width, height) */
        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        /** clientTrackingRange: tracking is not modelled */
        public Builder<T> m_20702_(int range) { return this; }
        /** updateInterval: tracking is not modelled */
        public Builder<T> m_20717_(int interval) { return this; }
        /** build(id) */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions); }
    }
}
