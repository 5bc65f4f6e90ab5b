package com.tacz.guns.crafting;

import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in (stubs/) for TACZ's gun-smith-table material: an ingredient and a count. */
public record GunSmithTableIngredient(Ingredient getIngredient, int getCount) {
}
