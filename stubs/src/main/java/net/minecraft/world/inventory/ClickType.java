package net.minecraft.world.inventory;

/** Stand-in (stubs/) for Minecraft's menu click kinds. */
public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
