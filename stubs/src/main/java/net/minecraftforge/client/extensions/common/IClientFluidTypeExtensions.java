// Stand-in for net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() { };

    /** of(type): the extensions the fluid type hands to initializeClient, or DEFAULT. */
    static IClientFluidTypeExtensions of(FluidType type) {
        IClientFluidTypeExtensions[] found = {DEFAULT};
        type.initializeClient(e -> found[0] = e);
        return found[0];
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
