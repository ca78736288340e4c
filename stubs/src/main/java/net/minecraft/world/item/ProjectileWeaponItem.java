// Stand-in for net.minecraft.world.item.ProjectileWeaponItem: a weapon that shoots (bows, crossbows).
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }
}
