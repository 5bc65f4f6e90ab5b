package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for Minecraft's player inventory: 36 main slots (0-8 hotbar), 4 armour, 1 offhand. */
public class Inventory implements Container {
    public final Player player;
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return slots.length; }
    @Override public ItemStack getItem(int slot) { return slots[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
    public ItemStack getSelected() { return slots[selected]; }

    /** Merges into matching main-inventory stacks, then fills empty ones; false when some is left. */
    public boolean add(ItemStack stack) {
        // Merges only into main slots 0-35, in index order; Minecraft's add first tries the
        // selected hotbar slot and the offhand before scanning the rest.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack s = slots[i];
                if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                    int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                    if (move > 0) {
                        s.grow(move);
                        stack.shrink(move);
                    }
                } else if (pass == 1 && s.isEmpty()) {
                    slots[i] = stack.split(stack.getMaxStackSize());
                }
            }
        }
        return stack.isEmpty();
    }
}
