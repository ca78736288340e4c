// Stand-in for net.minecraft.world.item.SwordItem: a tiered weapon with its attack damage and speed.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends Item {
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    /** getDamage: the attack damage the sword adds to the holder (tier bonus included) */
    public float m_43299_() { return attackDamage; }

    /** The attack speed modifier the sword gives its holder. */
    public float attackSpeed() { return attackSpeed; }

    /** hurtEnemy: the sword loses one durability point per hit */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> { });
        return true;
    }
}
