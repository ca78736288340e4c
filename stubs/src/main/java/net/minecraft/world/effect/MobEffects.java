// Stand-in for net.minecraft.world.effect.MobEffects: the vanilla effects, registered in
// BuiltInRegistries.MOB_EFFECT under their vanilla ids.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    private static final MobEffectCategory GOOD = MobEffectCategory.BENEFICIAL, BAD = MobEffectCategory.HARMFUL;
    /** MOVEMENT_SPEED, MOVEMENT_SLOWDOWN (also by their official names) */
    public static final MobEffect f_19596_ = register("speed", GOOD, 0x33EBFF), MOVEMENT_SPEED = f_19596_;
    public static final MobEffect f_19597_ = register("slowness", BAD, 0x8BAFE0), MOVEMENT_SLOWDOWN = f_19597_;
    /** DIG_SPEED, DIG_SLOWDOWN, DAMAGE_BOOST, HEAL, HARM, JUMP, CONFUSION, REGENERATION */
    public static final MobEffect f_19598_ = register("haste", GOOD, 0xD9C043);
    public static final MobEffect f_19599_ = register("mining_fatigue", BAD, 0x4A4217);
    public static final MobEffect f_19600_ = register("strength", GOOD, 0xFFC700);
    /**
     * Every effect here is a plain MobEffect, but in the game instant health and instant damage
     * are instantaneous-effect subclasses.
     */
    public static final MobEffect f_19601_ = register("instant_health", GOOD, 0xF82423);
    public static final MobEffect f_19602_ = register("instant_damage", BAD, 0xA9656A);
    public static final MobEffect f_19603_ = register("jump_boost", GOOD, 0xFDFF84);
    public static final MobEffect f_19604_ = register("nausea", BAD, 0x551D4A);
    public static final MobEffect f_19605_ = register("regeneration", GOOD, 0xCD5CAB);
    /** DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY, BLINDNESS, NIGHT_VISION, HUNGER */
    public static final MobEffect f_19606_ = register("resistance", GOOD, 0x9146F0);
    public static final MobEffect f_19607_ = register("fire_resistance", GOOD, 0xFF9900);
    public static final MobEffect f_19608_ = register("water_breathing", GOOD, 0x98DAC0);
    public static final MobEffect f_19609_ = register("invisibility", GOOD, 0xF6F6F6);
    public static final MobEffect f_19610_ = register("blindness", BAD, 0x1F1F23);
    public static final MobEffect f_19611_ = register("night_vision", GOOD, 0xC2FF66);
    public static final MobEffect f_19612_ = register("hunger", BAD, 0x587653);
    /** WEAKNESS, POISON, WITHER, HEALTH_BOOST, ABSORPTION, SATURATION, GLOWING, LEVITATION */
    public static final MobEffect f_19613_ = register("weakness", BAD, 0x484D48);
    public static final MobEffect f_19614_ = register("poison", BAD, 0x87A363);
    public static final MobEffect f_19615_ = register("wither", BAD, 0x736156);
    public static final MobEffect f_19616_ = register("health_boost", GOOD, 0xF87D23);
    public static final MobEffect f_19617_ = register("absorption", GOOD, 0x2552A5);
    public static final MobEffect f_19618_ = register("saturation", GOOD, 0xF82423);
    public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    public static final MobEffect f_19620_ = register("levitation", BAD, 0xCEFFFF);
    /** LUCK, UNLUCK, SLOW_FALLING, CONDUIT_POWER (also by its official name), DOLPHINS_GRACE, BAD_OMEN, HERO_OF_THE_VILLAGE */
    public static final MobEffect f_19621_ = register("luck", GOOD, 0x59C106);
    public static final MobEffect f_19590_ = register("unluck", BAD, 0xC0A44D);
    public static final MobEffect f_19591_ = register("slow_falling", GOOD, 0xF3CFB9);
    public static final MobEffect f_19592_ = register("conduit_power", GOOD, 0x1DC2D1), CONDUIT_POWER = f_19592_;
    public static final MobEffect f_19593_ = register("dolphins_grace", GOOD, 0x88A3BE);
    public static final MobEffect f_19594_ = register("bad_omen", MobEffectCategory.NEUTRAL, 0x0B6138);
    /**
     * The game also registers darkness, and this stub has no field or registry entry for it.
     */
    public static final MobEffect f_19595_ = register("hero_of_the_village", GOOD, 0x44FF44);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        // The game also passes a fixed numeric id for each effect, while this stub registers by
        // name only.
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation(id), new MobEffect(category, color));
    }
}
