package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in (stubs/) for NeoForge's payload sending. The stand-in has one client, the local
 * player, which stands for every server player; packets to the server come from the first one.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.deliver(payload, true, Minecraft.getInstance().player);
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, true, Minecraft.getInstance().player);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.players) sendToPlayer(player, payload, more);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        var server = ServerLifecycleHooks.getCurrentServer();
        NetworkRegistry.deliver(payload, false, server.players.get(0));
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, false, server.players.get(0));
    }
}
