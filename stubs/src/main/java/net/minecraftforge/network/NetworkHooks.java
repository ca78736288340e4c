// Stand-in for net.minecraftforge.network.NetworkHooks: opening a menu on a server player, with extra data for the client menu.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> { });
    }

    /** Hands off to the player's openMenu, which makes the server menu and the client one from the written extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.openMenu(provider, extraDataWriter);
    }
}
