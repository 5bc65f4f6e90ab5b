package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for Minecraft's menu slot over one container slot. */
public class Slot {
    private final Container container;
    private final int slot;
    /** Index in the menu, set when the menu adds it. */
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
    /**
     * Does nothing in this stub, whereas Minecraft's slot passes the change on to its container's
     * setChanged.
     */
    public void setChanged() {}
    public boolean mayPlace(ItemStack stack) { return true; }
    public boolean mayPickup(Player player) { return true; }
    public int getMaxStackSize(ItemStack stack) { return stack.getMaxStackSize(); }
    public void onTake(Player player, ItemStack stack) { setChanged(); }

    public ItemStack remove(int amount) {
        ItemStack part = getItem().split(amount);
        setChanged();
        return part;
    }
}
