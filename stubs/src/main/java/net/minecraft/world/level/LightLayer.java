// Stand-in for net.minecraft.world.level.LightLayer.
package net.minecraft.world.level;

public enum LightLayer {
    SKY
}
