package com.tacz.guns.init;

import java.util.function.Supplier;

import com.tacz.guns.crafting.GunSmithTableRecipe;

import net.minecraft.world.item.crafting.RecipeType;

/** Stand-in (stubs/) for TACZ's recipe types. */
public final class ModRecipe {
    private ModRecipe() {}

    private static final RecipeType<GunSmithTableRecipe> GUN_SMITH_TABLE = RecipeType.simple("tacz:gun_smith_table_crafting");
    /**
     * Never registered here, unlike TACZ, which registers this type through a deferred register.
     */
    public static final Supplier<RecipeType<GunSmithTableRecipe>> GUN_SMITH_TABLE_CRAFTING = () -> GUN_SMITH_TABLE;
}
