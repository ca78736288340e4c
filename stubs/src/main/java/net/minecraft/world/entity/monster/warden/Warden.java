// Stand-in for net.minecraft.world.entity.monster.warden.Warden.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Warden extends net.minecraft.world.entity.monster.Monster {
    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        base(Attributes.f_22276_, 500.0);
        base(Attributes.f_22281_, 30.0);
        base(Attributes.f_22278_, 1.0);
        // Attack knockback stays 0 here; the real warden has 1.5.
        base(Attributes.f_22279_, 0.3);
    }
}
