package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Stand-in (stubs/) for Minecraft's server-side player. Opening a menu creates the server menu,
 * then, across the loopback, the client menu from the extra data and its registered screen.
 */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return;
        // Unlike Minecraft, any open menu is not closed first and the new one gets no slot
        // listeners.
        containerMenu = menu;
        // Minecraft builds this buffer with the server's registry access, not an empty one.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(), RegistryAccess.EMPTY);
        extraData.accept(buf);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        MenuType<?> type = menu.getType();
        AbstractContainerMenu clientMenu = type.create(containerCounter, mc.player.getInventory(), buf);
        mc.player.containerMenu = clientMenu;
        MenuScreens.ScreenConstructor factory = RegisterMenuScreensEvent.SCREENS.get(type);
        if (factory != null) mc.setScreen((Screen) factory.create(clientMenu, mc.player.getInventory(), provider.getDisplayName()));
    }
}
