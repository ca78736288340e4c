// Stand-in for net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays, registered under
// their vanilla ids (those of f_11675_, f_12031_, f_12376_, f_144243_ and f_184215_ are inferred from
// how they are used). The official-name constants are the same objects as their SRG ones.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only these sounds; the game's SoundEvents has a constant for every vanilla sound.
 */
public class SoundEvents {
    public static final SoundEvent f_11668_ = register("block.anvil.land");
    public static final SoundEvent f_11675_ = register("item.armor.equip_generic");
    public static final SoundEvent f_11747_ = register("block.chest.close");
    public static final SoundEvent f_11749_ = register("block.chest.open");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_12031_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    public static final SoundEvent f_12376_ = register("entity.player.levelup");
    public static final SoundEvent f_12471_ = register("block.smithing_table.use");
    public static final SoundEvent f_12513_ = register("item.totem.use");
    public static final SoundEvent f_12520_ = register("item.trident.throw");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_184215_ = register("item.bundle.insert");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent ENDERMAN_TELEPORT = f_11852_;
    public static final SoundEvent f_12519_ = register("item.trident.riptide_3");
    public static final SoundEvent TRIDENT_RIPTIDE_3 = f_12519_;

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        return BuiltInRegistries.SOUND_EVENT.register(rl, SoundEvent.m_262824_(rl));
    }
}
