package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Stand-in (stubs/) for Minecraft's "anything that names an item". */
public interface ItemLike {
    Item asItem();
}
