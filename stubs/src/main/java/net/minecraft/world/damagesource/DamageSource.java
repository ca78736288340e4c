// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** getEntity: who caused it (the attacker, or a projectile's owner) */
    public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity: what hit (the attacker or the projectile) */
    public Entity m_7640_() { return directEntity; }
    /** type */
    public DamageType m_269415_() { return type.m_203334_(); }
    /** getMsgId */
    public String m_19385_() { return m_269415_().msgId(); }
    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type instanceof Holder.Reference<DamageType> ref && ref.m_203565_(key);
    }
    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type instanceof Holder.Reference<DamageType> ref && tag.contains(ref.m_205785_().m_135782_());
    }

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
