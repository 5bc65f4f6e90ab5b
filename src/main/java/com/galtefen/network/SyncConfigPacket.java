/*
 * Mirrors eight config flags from the server onto the client. fromSynced snapshots the server's
 * SyncedConfig fields into the record. STREAM_CODEC writes them as eight booleans in declaration
 * order. handle stores the received values back into the same SyncedConfig fields on the client's
 * main thread. Until this packet is handled, the client keeps whatever values its SyncedConfig
 * already held.
 */
package com.galtefen.network;

import com.galtefen.config.SyncedConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncConfigPacket(
        boolean zeroInaccuracy,
        boolean hideFlyingBullets,
        boolean hideCrosshairAndHitmarkers,
        boolean softBulletHoles,
        boolean biggerMuzzleFlash,
        boolean minimalGunHud,
        boolean disableCustomStations,
        boolean enableMaterialCraftingRecipes
) implements CustomPacketPayload {

    public static final Type<SyncConfigPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("galtefen", "sync_config"));

    /**
     * The wire format is by position with no field names, so encoder, decoder and record component
     * order must all stay aligned. Swapping two writes silently swaps two flags.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncConfigPacket> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> {
                buf.writeBoolean(m.zeroInaccuracy);
                buf.writeBoolean(m.hideFlyingBullets);
                buf.writeBoolean(m.hideCrosshairAndHitmarkers);
                buf.writeBoolean(m.softBulletHoles);
                buf.writeBoolean(m.biggerMuzzleFlash);
                buf.writeBoolean(m.minimalGunHud);
                buf.writeBoolean(m.disableCustomStations);
                buf.writeBoolean(m.enableMaterialCraftingRecipes);
            },
            buf -> new SyncConfigPacket(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean())
    );

    /**
     * Builds a new snapshot on each call, so ModNetwork's send helpers carry the SyncedConfig
     * values current at send time.
     */
    public static SyncConfigPacket fromSynced() {
        return new SyncConfigPacket(
                SyncedConfig.zeroInaccuracy,
                SyncedConfig.hideFlyingBullets,
                SyncedConfig.hideCrosshairAndHitmarkers,
                SyncedConfig.softBulletHoles,
                SyncedConfig.biggerMuzzleFlash,
                SyncedConfig.minimalGunHud,
                SyncedConfig.disableCustomStations,
                SyncedConfig.enableMaterialCraftingRecipes
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncConfigPacket msg, IPayloadContext ctx) {
        // The assignments run on the client thread, so code on that thread reading these statics
        // sees either the old set or the new set, never a mix.
        ctx.enqueueWork(() -> {
            SyncedConfig.zeroInaccuracy = msg.zeroInaccuracy;
            SyncedConfig.hideFlyingBullets = msg.hideFlyingBullets;
            SyncedConfig.hideCrosshairAndHitmarkers = msg.hideCrosshairAndHitmarkers;
            SyncedConfig.softBulletHoles = msg.softBulletHoles;
            SyncedConfig.biggerMuzzleFlash = msg.biggerMuzzleFlash;
            SyncedConfig.minimalGunHud = msg.minimalGunHud;
            SyncedConfig.disableCustomStations = msg.disableCustomStations;
            SyncedConfig.enableMaterialCraftingRecipes = msg.enableMaterialCraftingRecipes;
        });
    }
}
