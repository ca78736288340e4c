// Stand-in for net.minecraft.world.item.SwordItem: a tiered weapon with its attack damage.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    /** getDamage: the attack damage the sword adds to the holder (tier bonus included) */
    public float m_43299_() { return attackDamage; }

    /** hurtEnemy: the sword loses one durability point per hit */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> { });
        return true;
    }
}
