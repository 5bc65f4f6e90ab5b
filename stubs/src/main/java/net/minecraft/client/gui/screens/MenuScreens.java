package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in (stubs/) for Minecraft's menu-to-screen factories. */
public final class MenuScreens {
    /**
     * Has no register method, unlike Minecraft's MenuScreens.
     */
    private MenuScreens() {}

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
