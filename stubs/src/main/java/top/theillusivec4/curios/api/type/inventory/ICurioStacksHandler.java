// Stand-in for top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler: the slots of one slot id.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();

    /** Sends changes to the client (nothing to do in the stand-in). */
    void update();
}
