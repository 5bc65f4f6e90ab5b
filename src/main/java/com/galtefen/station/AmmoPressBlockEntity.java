/*
 * Keeps the state of one placed ammo press: a CraftState for the craft in progress and an output
 * pad of OUTPUT_SLOTS item slots. It implements CraftingStation by forwarding each callback to
 * that CraftState, while ticking, completion, the start rules and NBT handling all live in
 * StationCraftingLogic's static helpers. Saving to disk and syncing to clients both go through
 * writeNbt and readNbt, so the same tag layout is used in both places. Opening the block gives an
 * AmmoPressMenu bound to this entity.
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class AmmoPressBlockEntity extends BlockEntity implements MenuProvider,
        StationCraftingLogic.CraftingStation {
    /**
     * Starts cleared, with timer and duration at -1, so isCrafting reports false until beginCraft
     * runs.
     */
    private final StationCraftingLogic.CraftState craft = new StationCraftingLogic.CraftState();
    /**
     * Output pad; any change is saved and synced to clients.
     */
    private final ItemStackHandler output = new ItemStackHandler(StationCraftingLogic.OUTPUT_SLOTS) {
        // setChanged marks the entity so it is saved; the block update that makes clients resync
        // is sent only from the server side.
        @Override protected void onContentsChanged(int slot) {
            setChanged();
            Level level = getLevel();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    /**
     * AMMO_PRESS_BE.get() needs the registries to be filled, which is always true by the time
     * blocks are placed or loaded.
     */
    public AmmoPressBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistries.AMMO_PRESS_BE.get(), pos, state);
    }

    /**
     * Ticker entry point. StationCraftingLogic.serverTick returns at once when nothing is crafting
     * or the level is client-side.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AmmoPressBlockEntity be) {
        StationCraftingLogic.serverTick(be);
    }

    @Override public Component getDisplayName() { return Component.translatable("block.galtefen.ammo_press"); }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The server-side menu is built with this entity, while clients build theirs through
        // AmmoPressMenu::fromNetwork.
        return new AmmoPressMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The craft fields are written only while a craft is active; the Output pad is always
        // written.
        StationCraftingLogic.writeNbt(this, tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clears the craft when CraftRecipe is missing or the saved values are invalid; for
        // example, a stored CraftDuration of 0 resets the state to idle.
        StationCraftingLogic.readNbt(craft, output, tag, registries);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Reuses the save layout, so a client gets the timer, duration and pad contents; for
        // example, timer 56 of duration 112 gives getProgress 0.5.
        StationCraftingLogic.writeNbt(this, tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag and is sent when sendBlockUpdated runs on
        // the server.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookup) {
        CompoundTag tag = pkt.getTag();
        // A packet without a tag leaves the client's state unchanged.
        if (tag != null) StationCraftingLogic.readNbt(craft, output, tag, lookup);
    }

    // --- CraftingStation callbacks ---------------------------------------------------------------

    @Override public boolean isCrafting() { return craft.active(); }
    @Override public boolean isComplete() { return craft.complete(); }
    /**
     * CraftState.begin clamps the quantity to 1..64 and the duration to at least 1, so a requested
     * quantity of 100 is stored as 64.
     */
    @Override public void beginCraft(ResourceLocation recipeId, int duration, UUID player, int quantity) { craft.begin(recipeId, duration, player, quantity); }
    @Override public void tickCraft() { craft.tick(); }
    @Override public void clearCraft() { craft.clear(); }
    @Nullable @Override public ResourceLocation getCraftRecipeId() { return craft.recipeId; }
    @Nullable @Override public UUID getCrafterId() { return craft.crafter; }
    /**
     * Returns -1 while idle.
     */
    @Override public int getCraftTimer() { return craft.timer; }
    @Override public int getCraftDuration() { return craft.duration; }
    @Override public int getCraftQuantity() { return craft.quantity; }
    /**
     * Returns the handler itself, so completed crafts inserted by StationCraftingLogic trigger
     * onContentsChanged and sync.
     */
    @Override public ItemStackHandler getOutput() { return output; }
}
