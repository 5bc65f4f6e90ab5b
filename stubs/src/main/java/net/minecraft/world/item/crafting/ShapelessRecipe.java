package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's shapeless recipe: each ingredient matched by one grid stack, in any order. */
public class ShapelessRecipe implements Recipe<CraftingInput> {
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<Ingredient> left = new ArrayList<>(ingredients);
        // Each stack greedily takes the first ingredient it passes. Minecraft instead searches for
        // a complete assignment, so overlapping ingredients can fail here where they would match
        // in the game.
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) continue;
            int i = 0;
            while (i < left.size() && !left.get(i).test(stack)) i++;
            if (i == left.size()) return false;
            left.remove(i);
        }
        return left.isEmpty();
    }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeType<?> getType() { return ShapedRecipe.CRAFTING; }
}
