package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's shaped recipe: a grid pattern of ingredients, plain or mirrored. */
public class ShapedRecipe implements Recipe<CraftingInput> {
    public static final RecipeType<ShapedRecipe> CRAFTING = RecipeType.simple("minecraft:crafting");
    private final int width;
    private final int height;
    private final List<Ingredient> pattern;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, List<Ingredient> pattern, ItemStack result) {
        this.width = width;
        this.height = height;
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The grid must be exactly the pattern's size. Because inputs are not trimmed here, a 2x2
        // recipe in a 3x3 grid never matches, unlike Minecraft.
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient ing = pattern.get(y * width + (mirrored ? width - 1 - x : x));
                ItemStack stack = input.getItem(y * width + x);
                if (ing.isEmpty() ? !stack.isEmpty() : !ing.test(stack)) return false;
            }
        }
        return true;
    }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeType<?> getType() { return CRAFTING; }
}
