// Stand-in for net.minecraft.world.item.RecordItem: a music disc (its sound and length are read by nothing here).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    public RecordItem(int analogOutput, SoundEvent sound, Item.Properties properties, int lengthInSeconds) {
        super(properties);
    }
}
