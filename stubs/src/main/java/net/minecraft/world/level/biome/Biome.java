// Stand-in for net.minecraft.world.level.biome.Biome: a biome; a level hands it out in a holder
// that carries its id.
package net.minecraft.world.level.biome;

public class Biome {
}
