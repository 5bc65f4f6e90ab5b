/*
 * Registers the mod's three payload types with their codecs and handlers, and wraps the
 * distributor calls that send them. Config and set-recipe snapshots go from server to one player
 * or to all players, and each is built fresh at send time. Craft requests go from client to
 * server. register must run during payload registration before any of the send helpers is used.
 */
package com.galtefen.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    private ModNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides register this namespace and version, and the payload layouts below are
        // defined under this version string.
        PayloadRegistrar registrar = event.registrar("galtefen").versioned("1");
        registrar.playToClient(SyncConfigPacket.TYPE, SyncConfigPacket.STREAM_CODEC,
                (payload, context) -> SyncConfigPacket.handle(payload, context));
        registrar.playToClient(SyncSetRecipesPacket.TYPE, SyncSetRecipesPacket.STREAM_CODEC,
                (payload, context) -> SyncSetRecipesPacket.handle(payload, context));
        registrar.playToServer(StationCraftPacket.TYPE, StationCraftPacket.STREAM_CODEC,
                (payload, context) -> StationCraftPacket.handle(payload, context));
    }

    public static void sendConfigTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, SyncConfigPacket.fromSynced());
    }

    public static void sendConfigToAll() {
        PacketDistributor.sendToAllPlayers(SyncConfigPacket.fromSynced());
    }

    /**
     * The set-recipe packet is rebuilt from the server cache on every call, so each send reflects
     * the cache at that moment.
     */
    public static void sendSetRecipesTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, SyncSetRecipesPacket.fromServerCache());
    }

    public static void sendSetRecipesToAll() {
        PacketDistributor.sendToAllPlayers(SyncSetRecipesPacket.fromServerCache());
    }

    public static void sendCraft(StationCraftPacket packet) {
        PacketDistributor.sendToServer(packet);
    }
}
