// Stand-in for net.minecraft.client.player.LocalPlayer: the player on the client side.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(Level level, String name) {
        super(level, name);
    }
}
