package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for Minecraft's crafting grid contents, row by row. */
public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    /**
     * Keeps the grid exactly as given, while Minecraft's of trims empty border rows and columns.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(width, height, items); }

    @Override public ItemStack getItem(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
}
