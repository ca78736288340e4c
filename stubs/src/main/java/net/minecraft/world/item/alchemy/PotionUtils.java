// Stand-in for net.minecraft.world.item.alchemy.PotionUtils: a stack's potion kept in its tag.
package net.minecraft.world.item.alchemy;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** setPotion: stores the potion's id under "Potion" */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", String.valueOf(BuiltInRegistries.POTION.m_7981_(potion)));
        return stack;
    }

    /** getPotion: the stored potion, or null */
    @Nullable
    public static Potion m_43579_(ItemStack stack) {
        if (stack.m_41783_() == null) return null;
        return BuiltInRegistries.POTION.m_7745_(ResourceLocation.m_135820_(stack.m_41783_().m_128461_("Potion")));
    }
}
