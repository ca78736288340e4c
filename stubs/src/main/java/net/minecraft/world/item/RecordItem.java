// Stand-in for net.minecraft.world.item.RecordItem: a music disc with its sound and length.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final SoundEvent sound;
    private final int lengthInTicks;

    public RecordItem(int analogOutput, SoundEvent sound, Item.Properties properties, int lengthInSeconds) {
        super(properties);
        this.analogOutput = analogOutput;
        this.sound = sound;
        this.lengthInTicks = lengthInSeconds * 20;
    }

    public int getAnalogOutput() { return analogOutput; }

    public SoundEvent getSound() { return sound; }

    public int getLengthInTicks() { return lengthInTicks; }
}
