package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for Minecraft's recipe input. */
public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
