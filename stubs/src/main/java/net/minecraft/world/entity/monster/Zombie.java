// Stand-in for net.minecraft.world.entity.monster.Zombie: undead, with a reinforcement chance.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Follow range stays 32 here, not the real zombie's 35.
        base(Attributes.f_22281_, 3.0);
        base(Attributes.f_22284_, 2.0);
        base(Attributes.f_22279_, 0.23);
        base(Attributes.f_22287_, level == null ? 0.0 : level.f_46441_.m_188500_() * 0.1);
    }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }
}
