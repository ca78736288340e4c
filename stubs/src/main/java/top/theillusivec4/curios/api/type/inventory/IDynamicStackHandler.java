// Stand-in for top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

/**
 * Adds nothing to IItemHandlerModifiable here, while Curios' interface also declares resizing and
 * previous-stack methods.
 */
public interface IDynamicStackHandler extends net.minecraftforge.items.IItemHandlerModifiable {
}
