// Stand-in for net.minecraft.world.level.block.state.properties.ChestType.
package net.minecraft.world.level.block.state.properties;

/**
 * Lacks vanilla's serialized names.
 */
public enum ChestType {
    SINGLE, LEFT, RIGHT
}
