/*
 * Block entity for a crafting station that holds one craft in progress and a set of output slots.
 * Each server tick hands this entity to StationCraftingLogic.serverTick, which drives the craft
 * through the CraftingStation methods here. The same writeNbt/readNbt pair serves disk saves, the
 * chunk-sync tag and data packets, so client and server copies hold the same craft state and
 * outputs. When output slots change, the entity is marked dirty and, on the server, a block update
 * is sent to clients.
 */
package com.galtefen.station;

import com.galtefen.registry.ModRegistries;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class WorkbenchBlockEntity extends BlockEntity implements MenuProvider, StationCraftingLogic.CraftingStation {

    /**
     * Shared by every CraftingStation accessor below; readNbt overwrites it both on load and when
     * a client packet arrives.
     */
    private final StationCraftingLogic.CraftState craft = new StationCraftingLogic.CraftState();

    /**
     * Slot count comes from StationCraftingLogic.OUTPUT_SLOTS, so the saved output data and this
     * handler must agree on size.
     */
    private final ItemStackHandler output = new ItemStackHandler(StationCraftingLogic.OUTPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Persist and push the new output contents to clients
            setChanged();
            // The level is null until the entity is attached to a world, and client copies must
            // not send updates themselves, so both checks guard the sync.
            Level level = getLevel();
            if (level != null && !level.isClientSide) {
                // UPDATE_ALL notifies neighbours and clients, so the server sends getUpdatePacket's
                // data to players tracking this block.
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    public WorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistries.WORKBENCH_BE.get(), pos, state);
    }

    /**
     * Matches the block entity ticker shape; level, pos and state go unused because all craft
     * progress logic lives in StationCraftingLogic.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, WorkbenchBlockEntity be) {
        StationCraftingLogic.serverTick(be);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.galtefen.weapon_workbench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu receives this entity directly, so it works on the live output handler and craft
        // state.
        return new WorkbenchMenu(id, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // writeNbt receives the whole entity as a CraftingStation, while readNbt takes the craft
        // state and output handler separately.
        StationCraftingLogic.writeNbt(this, tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        StationCraftingLogic.readNbt(craft, output, tag, registries);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Reusing the save format means chunk sync carries the craft timer and outputs as well.
        StationCraftingLogic.writeNbt(this, tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This packet is built from getUpdateTag, so it carries the same data as a save.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        CompoundTag tag = packet.getTag();
        // A packet without a tag leaves the client's current craft and output unchanged.
        if (tag != null) {
            StationCraftingLogic.readNbt(craft, output, tag, registries);
        }
    }

    @Override
    public boolean isCrafting() {
        return craft.active();
    }

    @Override
    public boolean isComplete() {
        return craft.complete();
    }

    @Override
    public void beginCraft(ResourceLocation recipeId, int duration, UUID crafter, int quantity) {
        craft.begin(recipeId, duration, crafter, quantity);
    }

    @Override
    public void tickCraft() {
        craft.tick();
    }

    @Override
    public void clearCraft() {
        craft.clear();
    }

    @Override
    public ResourceLocation getCraftRecipeId() {
        return craft.recipeId;
    }

    @Override
    public UUID getCrafterId() {
        return craft.crafter;
    }

    @Override
    public int getCraftTimer() {
        return craft.timer;
    }

    @Override
    public int getCraftDuration() {
        return craft.duration;
    }

    @Override
    public int getCraftQuantity() {
        return craft.quantity;
    }

    @Override
    public ItemStackHandler getOutput() {
        // Returns the live handler, so any edit made through it triggers onContentsChanged and
        // syncs.
        return output;
    }
}
