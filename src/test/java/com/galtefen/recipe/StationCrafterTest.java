/*
 * Checks StationCrafter.extractOnly directly on a ServerPlayer in a new ServerLevel, without
 * starting a game. Materials are taken for the whole batch, each count times the quantity,
 * gathered from any slots. If any material is short, nothing is taken. Two materials that match
 * the same item must be covered by their combined count.
 */
package com.galtefen.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.Test;

class StationCrafterTest {

    @Test
    void takesTagAndItemMaterialsForTheBatchOrNothing() {
        ServerPlayer player = new ServerPlayer(new ServerLevel(new RecipeManager()));
        Inventory inv = player.getInventory();
        inv.setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        inv.setItem(7, new ItemStack(Items.GUNPOWDER, 4));
        inv.setItem(30, new ItemStack(Items.GUNPOWDER, 2));
        StationRecipe recipe = new StationRecipe(ResourceLocation.fromNamespaceAndPath("galtefen", "t"),
                new ItemStack(Items.REDSTONE), List.of(MwcMaterials.steel(1),
                new StationRecipe.Material(Ingredient.of(Items.GUNPOWDER), 2)), StationRecipe.Category.AMMO, "T");

        // Three units need 1 × 3 = 3 steel (5 ingots leave 2) and 2 × 3 = 6 gunpowder, which is
        // exactly the 4 + 2 held in slots 7 and 30.
        assertTrue(StationCrafter.extractOnly(player, recipe, 3));
        assertEquals(2, inv.getItem(0).getCount());
        assertTrue(inv.getItem(7).isEmpty() && inv.getItem(30).isEmpty());

        // One unit now needs 2 gunpowder and there is none: nothing is taken.
        assertFalse(StationCrafter.extractOnly(player, recipe, 1));
        // The iron is untouched, which shows the refusal took nothing.
        assertEquals(2, inv.getItem(0).getCount());

        // Two materials that match the same item need their sum: 2 + 2 gunpowder with 2 held is refused.
        inv.setItem(7, new ItemStack(Items.GUNPOWDER, 2));
        StationRecipe twice = new StationRecipe(ResourceLocation.fromNamespaceAndPath("galtefen", "t2"), new ItemStack(Items.REDSTONE),
                List.of(MwcMaterials.gunpowder(2), new StationRecipe.Material(Ingredient.of(Items.GUNPOWDER), 2)), StationRecipe.Category.AMMO, "T");
        assertFalse(StationCrafter.extractOnly(player, twice, 1));
        // The held gunpowder stays at 2.
        assertEquals(2, inv.getItem(7).getCount());
    }
}
