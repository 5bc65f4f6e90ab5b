/*
 * Carries a client's request to craft a recipe a given number of times at a station block, and
 * checks it on the server before starting. STREAM_CODEC writes and reads the record. handle runs
 * its checks on the main thread: config switch, sender, distance, block entity type, busy state,
 * recipe, result, materials and output room. The first checks return silently, while later
 * failures show an action-bar message. StationCraftingLogic.tryStart is reached only when every
 * check passes.
 */
package com.galtefen.network;

import com.galtefen.config.SyncedConfig;
import com.galtefen.recipe.StationCrafter;
import com.galtefen.recipe.StationRecipe;
import com.galtefen.recipe.TaczRecipeBridge;
import com.galtefen.station.AmmoPressBlockEntity;
import com.galtefen.station.StationCraftingLogic;
import com.galtefen.station.WorkbenchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client asks server to craft a recipe at a station. The server checks distance,
 * station, recipe, materials and output space before starting the craft.
 */
public record StationCraftPacket(ResourceLocation recipeId, BlockPos stationPos, int quantity)
        implements CustomPacketPayload {

    public static final Type<StationCraftPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("galtefen", "station_craft"));

    /**
     * Writes id, position and quantity in that order, and the reader reads them back in the same
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, StationCraftPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> { buf.writeResourceLocation(msg.recipeId); buf.writeBlockPos(msg.stationPos); buf.writeVarInt(msg.quantity); },
            buf -> new StationCraftPacket(buf.readResourceLocation(), buf.readBlockPos(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(StationCraftPacket msg, IPayloadContext ctx) {
        // The work is deferred to the main thread so that block entities and inventories are
        // touched from the game thread.
        ctx.enqueueWork(() -> {
            if (!SyncedConfig.stationsEnabled()) return;
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            if (sp.level() == null) return;
            // The recipe is resolved server-side; ids unknown to the server are rejected.
            if (msg.recipeId == null || msg.stationPos == null) return;
            // Compares the squared distance to the block centre, so 64 allows up to 8 blocks. With
            // the station at (0, 64, 0) and the player at (10.5, 64.5, 0.5), the distance is 10
            // and its square is 100, so the request is refused.
            if (sp.distanceToSqr(msg.stationPos.getX() + 0.5, msg.stationPos.getY() + 0.5, msg.stationPos.getZ() + 0.5) > 64) {
                sp.displayClientMessage(Component.literal("§cToo far from station"), true);
                return;
            }
            // The client's quantity goes through clampQty before any use, and every later step
            // works on the clamped value.
            int qty = StationCraftingLogic.clampQty(msg.quantity);
            BlockEntity be = sp.level().getBlockEntity(msg.stationPos);
            if (!(be instanceof WorkbenchBlockEntity)
                    && !(be instanceof AmmoPressBlockEntity)) {
                sp.displayClientMessage(Component.literal("§cStation not found"), true);
                return;
            }
            // Only block entities that also implement CraftingStation expose isCrafting and
            // getOutput, which the steps below rely on.
            if (!(be instanceof StationCraftingLogic.CraftingStation station)) {
                sp.displayClientMessage(Component.literal("§cInvalid station"), true);
                return;
            }
            if (station.isCrafting()) {
                sp.displayClientMessage(Component.literal("§eAlready crafting..."), true);
                return;
            }
            StationRecipe recipe = TaczRecipeBridge.find(sp.level(), msg.recipeId);
            if (recipe == null) {
                sp.displayClientMessage(Component.literal("§cUnknown recipe"), true);
                return;
            }
            if (recipe.result() == null || recipe.result().isEmpty()) {
                sp.displayClientMessage(Component.literal("§cInvalid recipe result"), true);
                return;
            }
            // Materials for the whole quantity are checked against the player's inventory before
            // anything is started.
            if (!StationCrafter.canCraft(sp.getInventory(), recipe, qty)) {
                sp.displayClientMessage(Component.literal("§cMissing materials"), true);
                return;
            }
            // Ensure the output slots can accept the full result.
            ItemStack check = recipe.result().copy();
            // Total output is the result count times the quantity, with the count taken as at
            // least 1. A result of 4 at quantity 3 needs room for 12.
            int per = Math.max(1, recipe.result().getCount());
            check.setCount(per * qty);
            if (!StationCraftingLogic.canAcceptOutput(station.getOutput(), check)) {
                sp.displayClientMessage(Component.literal("§cOutput full — clear the Output slots"), true);
                return;
            }
            // tryStart receives the recipe id rather than the recipe object, and a false return
            // still gets a message.
            if (!StationCraftingLogic.tryStart(sp, be, msg.recipeId, qty)) {
                sp.displayClientMessage(Component.literal("§cCould not start craft"), true);
            }
        });
    }
}
