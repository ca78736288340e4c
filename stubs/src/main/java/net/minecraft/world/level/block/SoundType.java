// Stand-in for net.minecraft.world.level.block.SoundType: the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = vanilla("wood");
    /** GRASS */
    public static final SoundType f_56740_ = vanilla("grass");

    /** No sound is played in the stand-in, so a sound type keeps nothing. */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
    }

    /** Makes block.NAME.break/step/place/hit/fall and registers them. */
    private static SoundType vanilla(String name) {
        SoundEvent[] e = new SoundEvent[5];
        String[] kinds = {"break", "step", "place", "hit", "fall"};
        for (int i = 0; i < 5; i++) {
            ResourceLocation id = new ResourceLocation("block." + name + "." + kinds[i]);
            e[i] = BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
        }
        return new SoundType(1.0F, 1.0F, e[0], e[1], e[2], e[3], e[4]);
    }
}
