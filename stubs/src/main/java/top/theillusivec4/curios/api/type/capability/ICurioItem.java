// Stand-in for top.theillusivec4.curios.api.type.capability.ICurioItem: an item's say in curio slots.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    /** Whether the stack may go into the slot. */
    default boolean canEquip(SlotContext slotContext, ItemStack stack) { return true; }

    /** Whether using the item equips it into the slot. */
    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) { return false; }
}
