package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for NeoForge's menu slot over an item handler slot. */
public class SlotItemHandler extends Slot {
    private final ItemStackHandler handler;

    public SlotItemHandler(ItemStackHandler handler, int index, int x, int y) {
        // The container is null here; NeoForge passes an empty SimpleContainer.
        super(null, index, x, y);
        this.handler = handler;
    }

    @Override public ItemStack getItem() { return handler.getStackInSlot(getContainerSlot()); }
    @Override public void set(ItemStack stack) { handler.setStackInSlot(getContainerSlot(), stack); }
    @Override public ItemStack remove(int amount) { return handler.extractItem(getContainerSlot(), amount, false); }
    @Override public void setChanged() { handler.onContentsChanged(getContainerSlot()); }
}
