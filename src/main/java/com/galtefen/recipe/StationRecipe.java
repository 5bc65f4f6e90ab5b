package com.galtefen.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * A custom station craft: the result stack, its materials, the station category and the
 * name shown in the UI.
 */
public record StationRecipe(
        ResourceLocation id,
        ItemStack result,
        List<Material> materials,
        Category category,
        String displayName
) {

    /**
     * ARMOR has no folder mapping and is reached only through an explicit category value.
     */
    public enum Category {
        GUN,
        ATTACHMENT,
        AMMO,
        MAGAZINE,
        GRENADE,
        EQUIPMENT,
        ARMOR
    }

    /** Single material slot. {@code ingredient} can match by item or tag. */
    public record Material(Ingredient ingredient, int count) {
    }
}
