package com.galtefen.recipe;

import com.galtefen.station.StationCraftingLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Performs the craft server-side: counts inventory, removes the materials, and gives
 * the result item.
 */
public final class StationCrafter {
    private StationCrafter() {}

    public static boolean canCraft(Inventory inv, StationRecipe recipe) {
        return canCraft(inv, recipe, 1);
    }

    /**
     * Quantity is clamped before multiplying; count 4 at quantity 3 needs 12. Null or zero-count
     * materials are skipped, and a recipe without materials is always craftable. Stacks counted
     * for one material are reserved, so two materials matching the same item need their sum.
     */
    public static boolean canCraft(Inventory inv, StationRecipe recipe, int quantity) {
        if (inv == null || recipe == null) return false;
        if (recipe.materials() == null || recipe.materials().isEmpty()) return true;
        int q = StationCraftingLogic.clampQty(quantity);
        int[] reserved = new int[inv.getContainerSize()];
        for (StationRecipe.Material mat : recipe.materials()) {
            if (mat == null || mat.ingredient() == null) continue;
            int need = Math.max(0, mat.count()) * q;
            if (need <= 0) continue;
            int have = countMatching(inv, mat.ingredient(), reserved, need);
            if (have < need) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always a single craft. The result is copied so the recipe's stack never changes, and what
     * doesn't fit is dropped at the player.
     */
    public static boolean craft(ServerPlayer player, StationRecipe recipe) {
        if (!extractOnly(player, recipe)) return false;
        ItemStack result = recipe.result().copy();
        if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }
        return true;
    }

    /** Removes materials only; the caller handles the outputs. */
    public static boolean extractOnly(ServerPlayer player, StationRecipe recipe) {
        return extractOnly(player, recipe, 1);
    }

    /**
     * Checks everything before removing anything, so either all materials are taken or none.
     */
    public static boolean extractOnly(ServerPlayer player, StationRecipe recipe, int quantity) {
        if (player == null || recipe == null) return false;
        Inventory inv = player.getInventory();
        int q = StationCraftingLogic.clampQty(quantity);
        if (!canCraft(inv, recipe, q)) return false;
        if (recipe.materials() == null) return true;
        for (StationRecipe.Material mat : recipe.materials()) {
            if (mat == null || mat.ingredient() == null) continue;
            int need = Math.max(0, mat.count()) * q;
            if (need <= 0) continue;
            extract(inv, mat.ingredient(), need);
        }
        return true;
    }

    /**
     * Counts every slot of the player inventory, armour and offhand included, less what earlier
     * materials reserved, and reserves up to need in the order extract takes it.
     */
    private static int countMatching(Inventory inv, Ingredient ingredient, int[] reserved, int need) {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            if (ingredient.test(s)) {
                int free = s.getCount() - reserved[i];
                reserved[i] += Math.min(Math.max(0, need - n), free);
                n += free;
            }
        }
        return n;
    }

    private static void extract(Inventory inv, Ingredient ingredient, int amount) {
        int left = amount;
        // Takes from the lowest slot index upward and stops once the amount is met.
        for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            if (ingredient.test(s)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
            }
        }
    }
}
