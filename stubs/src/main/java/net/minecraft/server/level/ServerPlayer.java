// Stand-in for net.minecraft.server.level.ServerPlayer: the player on the server side. Opening a menu
// makes the server menu and, when a client player is present, the client menu from the extra data,
// linked as the server menu's remote, shown through MenuScreens.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    /** onUpdateAbilities: would send the abilities to the client; both sides share them here */
    public void m_6885_() {}

    @Override
    public OptionalInt m_5893_(MenuProvider provider) { return openMenu(provider, buf -> { }); }

    /** Forge's openMenu with extra data for the client menu. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = menu.m_6772_().create(containerCounter, client.m_150109_(), buf);
            menu.remote = clientMenu;
            // initMenu: the client gets the menu's contents as it opens
            menu.m_38946_();
            MenuScreens.open(menu.m_6772_(), clientMenu, provider.m_5446_());
        }
        return OptionalInt.of(containerCounter);
    }
}
