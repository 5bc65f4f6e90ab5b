package com.galtefen.station;

import com.galtefen.registry.ModRegistries;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Workbench menu: the nine output-pad slots first (indices 0-8, take only; WorkbenchScreen's
 * slotClicked counts on that), then the player's 36 inventory slots.
 */
public class WorkbenchMenu extends AbstractContainerMenu {
    private final WorkbenchBlockEntity blockEntity;

    public WorkbenchMenu(int id, Inventory inv, WorkbenchBlockEntity be) {
        super(ModRegistries.WORKBENCH_MENU.get(), id);
        this.blockEntity = be;
        // The pad sits in the screen's bottom "Output" bar.
        for (int i = 0; i < StationCraftingLogic.OUTPUT_SLOTS; i++) {
            addSlot(new SlotItemHandler(be.getOutput(), i, 44 + i * 18, 218) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
        // Main inventory rows, then the hotbar.
        for (int i = 0; i < 36; i++) {
            int slot = (i + 9) % 36;
            addSlot(new Slot(inv, slot, 8 + (i % 9) * 18, 250 + (i / 9) * 18 + (i >= 27 ? 4 : 0)));
        }
    }

    /** Client side: the block position comes from the extra data the block wrote. */
    public static WorkbenchMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        return new WorkbenchMenu(id, inv, (WorkbenchBlockEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public WorkbenchBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /** Only pad slots move: their stack goes into the player's slots, hotbar first. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (index >= StationCraftingLogic.OUTPUT_SLOTS || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        if (!moveItemStackTo(stack, StationCraftingLogic.OUTPUT_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return moved;
    }

    /** Same 8-block reach as the craft packet. */
    @Override
    public boolean stillValid(Player player) {
        var pos = blockEntity.getBlockPos();
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64;
    }
}
