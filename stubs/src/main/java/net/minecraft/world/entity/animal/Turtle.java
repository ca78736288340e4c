// Stand-in for net.minecraft.world.entity.animal.Turtle: a passive creature, in the mod's `life:aquatic` tag.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Turtle extends net.minecraft.world.entity.PathfinderMob {
    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
        base(Attributes.f_22276_, 30.0);
        base(Attributes.f_22279_, 0.25);
    }
}
