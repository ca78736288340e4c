// Stand-in for net.minecraftforge.common.ForgeMod: Forge's own registered attributes.
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    /** forge:swim_speed, base 1.0: multiplies swimming speed. */
    public static final RegistryObject<Attribute> SWIM_SPEED = RegistryObject.create(
            new ResourceLocation("forge", "swim_speed"), BuiltInRegistries.ATTRIBUTE);

    static {
        // Registered into the registry as soon as the class loads, unlike Forge, which registers
        // it later through a deferred register.
        BuiltInRegistries.ATTRIBUTE.register(SWIM_SPEED.getId(), new RangedAttribute("forge.swim_speed", 1.0D, 0.0D, 1024.0D));
    }
}
