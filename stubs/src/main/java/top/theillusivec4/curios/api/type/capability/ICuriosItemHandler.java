// Stand-in for top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: an entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    /** Slot id -> its stacks. */
    Map<String, ICurioStacksHandler> getCurios();

    LivingEntity getWearer();

    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
