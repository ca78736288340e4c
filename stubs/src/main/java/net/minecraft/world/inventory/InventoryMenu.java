// Stand-in for net.minecraft.world.inventory.InventoryMenu: only its block atlas id is used.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public abstract class InventoryMenu extends AbstractContainerMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
        super(null, 0);
    }
}
