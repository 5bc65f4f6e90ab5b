package com.galtefen.station;

import com.galtefen.recipe.StationCrafter;
import com.galtefen.recipe.StationRecipe;
import com.galtefen.recipe.TaczRecipeBridge;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Shared time-based crafting state machine for stations — extraction at start, output at
 * completion, full state persisted.
 *
 * <p>Key invariants:</p>
 * <ul>
 *   <li><b>Output-space check before extraction</b> — materials and output-pad room for the
 *       whole result are confirmed first; only then does {@link StationCrafter} take the
 *       materials from the player's inventory.</li>
 *   <li><b>Time-based outputs only</b> — results appear on the station pad ({@link #OUTPUT_SLOTS}
 *       slots) when the timer reaches the craft duration.</li>
 *   <li><b>Server-authoritative</b> — state ticks server-side and syncs to client.</li>
 *   <li><b>Full persistence</b> — in-progress crafts are written to and read from NBT.</li>
 * </ul>
 *
 * <p>Station BlockEntities hold an instance of {@link CraftState} and delegate the BE
 * callbacks to the static helpers.</p>
 */
public final class StationCraftingLogic {

    private StationCraftingLogic() {}

    /**
     * Base duration in ticks for one unit with no materials.
     */
    public static final int DEFAULT_DURATION = 100;
    /** Output pad slots per station. */
    public static final int OUTPUT_SLOTS = 9;
    /** Minimum/maximum batch quantity. */
    public static final int MIN_QTY = 1;
    public static final int MAX_QTY = 64;

    /** Clamp a requested batch quantity into the allowed range. */
    public static int clampQty(int quantity) {
        // For example, 0 becomes 1 and 100 becomes 64.
        return Math.max(MIN_QTY, Math.min(MAX_QTY, quantity));
    }

    /**
     * Duration of one unit; grows with the recipe's material count, capped at 200 ticks.
     */
    public static int durationFor(StationRecipe recipe) {
        int mats = recipe.materials() == null ? 0 : recipe.materials().size();
        // For example, 3 materials give 100 + 36 = 136 ticks. From 9 materials on, 100 + 108 = 208
        // is capped at 200.
        return Math.min(200, DEFAULT_DURATION + mats * 12);
    }

    // --- Start (single fabrication) ----------------------------------------------------------

    /** Single-unit overload. See {@link #tryStart(ServerPlayer, BlockEntity, ResourceLocation, int)}. */
    public static boolean tryStart(ServerPlayer player, BlockEntity be, ResourceLocation recipeId) {
        return tryStart(player, be, recipeId, 1);
    }

    /**
     * Craft {@code quantity} units of {@code recipeId} on the given station. The duration is
     * derived from the recipe's material count and scales with quantity. Validates server-side
     * (rejection on missing materials or a full output pad), then extracts and starts the timer.
     */
    public static boolean tryStart(ServerPlayer player, BlockEntity be, ResourceLocation recipeId, int quantity) {
        if (!(be instanceof CraftingStation station)) return false;
        // Only one craft at a time, so a second start cannot take materials again.
        if (station.isCrafting()) return false;
        Level level = be.getLevel();
        if (level == null || level.isClientSide) return false;
        // Clamped once, so the material check, the extraction and the stored quantity all use the
        // same number.
        int qty = clampQty(quantity);

        StationRecipe recipe = TaczRecipeBridge.find(level, recipeId);
        if (recipe == null) return false;
        if (recipe.result() == null || recipe.result().isEmpty()) return false;

        // 1) Materials must cover the full batch (no extract until all of it is confirmed).
        if (!StationCrafter.canCraft(player.getInventory(), recipe, qty)) return false;

        // 2) Output pad must have room for the batch result (capped at a full pad) — fast-fail before taking anything.
        ItemStack check = recipe.result().copy();
        int per = Math.max(1, recipe.result().getCount());
        // Computed in long so a large count times quantity cannot overflow.
        long totalLong = (long) per * qty;
        // Capped at a full pad, which is 9 slots times the max stack size. For example, 4 per
        // craft times 64 gives 256, under the cap of 576.
        int total = (int) Math.min(totalLong, (long) OUTPUT_SLOTS * Math.max(1, check.getMaxStackSize()));
        check.setCount(Math.max(1, total));
        // Checked against the pad as it is now. Items that land on the pad before completion can
        // push part of the result onto the ground.
        if (!canAcceptOutput(station.getOutput(), check)) return false;

        // 3) Extract the full batch cost, then start the timer.
        if (!StationCrafter.extractOnly(player, recipe, qty)) return false;
        // Each extra unit adds 20 ticks, up to 400. For example, 136 + 4 × 20 = 216 for 5 units,
        // and 64 units at 200 ticks hit the 400 cap.
        int duration = Math.min(400, durationFor(recipe) + (qty - 1) * 20);
        duration = Math.max(1, duration);
        station.beginCraft(recipeId, duration, player.getUUID(), qty);
        // Clients learn right away that a craft has started.
        sync(be);
        return true;
    }

    // --- Server tick + completion ---------------------------------------------------------------

    /** Call from the station BlockEntity's {@code serverTick}. */
    public static void serverTick(BlockEntity be) {
        if (!(be instanceof CraftingStation station)) return;
        if (!station.isCrafting()) return;
        Level level = be.getLevel();
        if (level == null || level.isClientSide) return;

        // The tick comes before the completion check, so a duration of d finishes on the d-th
        // server tick.
        station.tickCraft();
        if (!station.isComplete()) {
            // While running, the station syncs only every 5 game ticks, so the client's progress
            // moves in steps of 5.
            if (level.getGameTime() % 5L == 0L) sync(be);
            return;
        }

        ResourceLocation id = station.getCraftRecipeId();
        // Clamped again because the quantity may have come from NBT.
        int qty = clampQty(station.getCraftQuantity());
        // The recipe is looked up again by id. If it no longer resolves, the craft is cleared and
        // nothing is emitted.
        StationRecipe recipe = id != null ? TaczRecipeBridge.find(level, id) : null;
        // Cleared before emitting, so the station is idle whatever happens to the output.
        station.clearCraft();

        if (recipe != null && recipe.result() != null && !recipe.result().isEmpty()) {
            // Emit batch result on pad; overflow becomes item entities so nothing vanishes.
            ItemStack result = recipe.result().copy();
            int per = Math.max(1, recipe.result().getCount());
            long totalLong = (long) per * qty;
            int left = (int) Math.min(totalLong, Integer.MAX_VALUE);
            while (left > 0) {
                // The total is split into max-size stacks; for example, 256 with a max of 64 gives
                // 4 inserts.
                int stackSize = Math.min(left, Math.max(1, result.getMaxStackSize()));
                ItemStack stack = result.copy();
                stack.setCount(stackSize);
                left -= stackSize;
                ItemStack leftover = insertAll(station.getOutput(), stack);
                if (!leftover.isEmpty()) {
                    BlockPos pos = be.getBlockPos();
                    // Whatever does not fit drops above the block's center.
                    level.addFreshEntity(new ItemEntity(level,
                            pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, leftover));
                }
            }
        }
        // Always synced, so clients also see the station return to idle.
        sync(be);
    }

    private static void sync(BlockEntity be) {
        be.setChanged();
        Level level = be.getLevel();
        // UPDATE_ALL both notifies neighbors and sends the block entity update to clients.
        if (level instanceof ServerLevel sl) {
            sl.sendBlockUpdated(be.getBlockPos(), be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Simulate inserting {@code result} into the output handler WITHOUT mutating it. Works on a
     * copy of the slot array so we can prove the full stack fits before committing material
     * extraction.
     */
    public static boolean canAcceptOutput(ItemStackHandler out, ItemStack result) {
        // An empty result always fits.
        if (result == null || result.isEmpty()) return true;
        if (out == null || out.getSlots() <= 0) return false;
        ItemStack remaining = result.copy();
        // Works on copies, so the real handler is never changed.
        ItemStack[] sim = new ItemStack[out.getSlots()];
        for (int i = 0; i < out.getSlots(); i++) {
            ItemStack s = out.getStackInSlot(i);
            sim[i] = s.isEmpty() ? ItemStack.EMPTY : s.copy();
        }
        // First merge into existing compatible stacks, then fill empties.
        while (!remaining.isEmpty()) {
            int before = remaining.getCount();
            for (int i = 0; i < sim.length && !remaining.isEmpty(); i++) {
                // Only stacks with the same item and components merge, each up to its own max
                // stack size.
                if (!sim[i].isEmpty() && ItemStack.isSameItemSameComponents(sim[i], remaining)) {
                    int max = Math.max(1, sim[i].getMaxStackSize());
                    int space = max - sim[i].getCount();
                    if (space > 0) {
                        int move = Math.min(space, remaining.getCount());
                        sim[i].grow(move);
                        remaining.shrink(move);
                    }
                }
            }
            for (int i = 0; i < sim.length && !remaining.isEmpty(); i++) {
                if (sim[i].isEmpty()) {
                    int max = Math.max(1, remaining.getMaxStackSize());
                    int move = Math.min(max, remaining.getCount());
                    sim[i] = remaining.split(move); // simulated slot now holds `move` items
                }
            }
            // After one pass fills every slot it can, the next pass moves nothing. That means the
            // pad is full, so the check fails.
            if (remaining.getCount() >= before) return false; // no progress = no room
        }
        return true;
    }

    /** Insert into the output handler, returning whatever could not fit. */
    public static ItemStack insertAll(ItemStackHandler out, ItemStack stack) {
        // A null stack counts as nothing left over. With a null handler, the whole stack comes
        // back as leftover.
        if (stack == null || stack.isEmpty() || out == null) return stack == null ? ItemStack.EMPTY : stack;
        // Copied so the caller's stack is never changed; each insertItem returns what is still
        // left.
        ItemStack remaining = stack.copy();
        for (int i = 0; i < out.getSlots() && !remaining.isEmpty(); i++)
            remaining = out.insertItem(i, remaining, false);
        return remaining;
    }

    // --- BlockEntity-shared state interface + NBT helpers ---------------------------------------

    /**
     * Minimal callback surface a station BE must implement. Keeps this helper
     * independent of the concrete BE classes while letting them delegate their many methods
     * to the static {@link StationCraftingLogic} helpers.
     */
    public interface CraftingStation {
        boolean isCrafting();
        boolean isComplete();
        void beginCraft(ResourceLocation recipeId, int duration, UUID player, int quantity);
        /** Single-fabrication start (quantity defaults to 1). */
        default void beginCraft(ResourceLocation recipeId, int duration, UUID player) {
            beginCraft(recipeId, duration, player, 1);
        }
        void tickCraft();
        void clearCraft();
        @Nullable ResourceLocation getCraftRecipeId();
        @Nullable UUID getCrafterId();
        int getCraftTimer();
        int getCraftDuration();
        int getCraftQuantity();
        ItemStackHandler getOutput();
        default double getProgress() {
            // Idle gives 0. For example, timer 50 over duration 200 gives 0.25, capped at 1.0.
            if (!isCrafting() || getCraftDuration() <= 0) return 0.0;
            return Math.min(1.0, (double) getCraftTimer() / getCraftDuration());
        }
    }

    /** Mutable craft state held by a station BE. */
    public static final class CraftState {
        @Nullable public ResourceLocation recipeId;
        /**
         * A timer and duration of -1 mark idle; active() needs a recipe, a timer of at least 0 and
         * a positive duration.
         */
        public int timer = -1;
        public int duration = -1;
        /** Batch multiplier of the in-flight fabrication (result stack size = quantity x per-craft result). */
        public int quantity = 1;
        @Nullable public UUID crafter;

        public boolean active() { return recipeId != null && timer >= 0 && duration > 0; }
        /** Starts a single fabrication (quantity 1). */
        public void begin(ResourceLocation id, int dur, UUID who) { begin(id, dur, who, 1); }
        public void begin(ResourceLocation id, int dur, UUID who, int qty) {
            // Duration is at least 1, so a started craft always counts as active.
            this.recipeId = id; this.duration = Math.max(1, dur); this.timer = 0; this.crafter = who;
            this.quantity = clampQty(qty);
        }
        /**
         * Does nothing while idle.
         */
        public void tick() { if (active()) timer++; }
        public boolean complete() { return active() && timer >= duration; }
        /**
         * Resets to the same values a new CraftState starts with.
         */
        public void clear() { recipeId = null; timer = -1; duration = -1; quantity = 1; crafter = null; }
    }

    /** Write the shared craft state + output stack into {@code tag}. */
    public static void writeNbt(CraftingStation s, CompoundTag tag, HolderLookup.Provider provider) {
        // Idle stations write no craft keys, and readNbt treats that as idle.
        if (s.isCrafting() && s.getCraftRecipeId() != null) {
            tag.putString("CraftRecipe", s.getCraftRecipeId().toString());
            tag.putInt("CraftTimer", s.getCraftTimer());
            tag.putInt("CraftDuration", s.getCraftDuration());
            tag.putInt("CraftQty", s.getCraftQuantity());
            if (s.getCrafterId() != null) tag.putUUID("Crafter", s.getCrafterId());
        }
        // The pad is written every time, even while idle.
        tag.put("Output", s.getOutput().serializeNBT(provider));
    }

    /** Read shared craft state + output stack from {@code tag}, resetting invalid state. */
    public static void readNbt(CraftState state, ItemStackHandler output,
                                CompoundTag tag, HolderLookup.Provider provider) {
        if (tag.contains("CraftRecipe")) {
            // tryParse gives null for a malformed id, and the check below then clears the state.
            state.recipeId = ResourceLocation.tryParse(tag.getString("CraftRecipe"));
            state.timer = tag.getInt("CraftTimer");
            state.duration = tag.getInt("CraftDuration");
            // A tag without CraftQty means a single unit.
            state.quantity = tag.contains("CraftQty") ? clampQty(tag.getInt("CraftQty")) : 1;
            state.crafter = tag.hasUUID("Crafter") ? tag.getUUID("Crafter") : null;
            // getInt gives 0 for a missing key, so a missing duration also clears the state.
            if (state.recipeId == null || state.duration <= 0 || state.timer < 0) state.clear();
        } else {
            state.clear();
        }
        // The pad is only replaced when the tag has an Output entry.
        if (tag.contains("Output")) output.deserializeNBT(provider, tag.getCompound("Output"));
    }
}
