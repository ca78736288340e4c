/*
 * Registers the enchantment under the "life" namespace through a Forge deferred register.
 * ANCIENT_BANE is a handle that resolves only after ENCHANTMENTS has been attached to the mod
 * event bus.
 */
package com.norvanix.life.enchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "life");

    public static final RegistryObject<Enchantment> ANCIENT_BANE =
            ENCHANTMENTS.register("ancient_bane", AncientBaneEnchantment::new);
}
