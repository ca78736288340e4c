// Stand-in for net.minecraft.world.entity.animal.IronGolem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Sets base stats only; the real golem also adds AI goals.
 */
public class IronGolem extends net.minecraft.world.entity.PathfinderMob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        base(Attributes.f_22276_, 100.0);
        base(Attributes.f_22281_, 15.0);
        base(Attributes.f_22278_, 1.0);
        base(Attributes.f_22279_, 0.25);
    }
}
