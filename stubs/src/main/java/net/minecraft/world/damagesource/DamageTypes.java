// Stand-in for net.minecraft.world.damagesource.DamageTypes: the keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only some vanilla damage type keys are declared, and the VANILLA list exists only in this stub.
 */
public interface DamageTypes {
    /** Every key below, for the server to make the vanilla types from. */
    List<ResourceKey<DamageType>> VANILLA = new ArrayList<>();
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    /** IN_WALL */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> EXPLOSION = key("explosion");

    private static ResourceKey<DamageType> key(String id) {
        ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        VANILLA.add(k);
        return k;
    }
}
