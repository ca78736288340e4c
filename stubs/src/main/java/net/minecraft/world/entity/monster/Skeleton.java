// Stand-in for net.minecraft.world.entity.monster.Skeleton: undead.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        // Sets speed only; the real skeleton also equips a bow and shoots.
        base(Attributes.f_22279_, 0.25);
    }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }
}
