package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in (stubs/) for Minecraft's client game mode: a menu click runs on the client's menu
 * and, across the loopback, on the server player's menu of the same id.
 */
public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.containerMenu != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, button, type, player);
        }
        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer sp : server.players) {
            if (sp.containerMenu != null && sp.containerMenu.containerId == containerId) sp.containerMenu.clicked(slotId, button, type, sp);
        }
    }
}
