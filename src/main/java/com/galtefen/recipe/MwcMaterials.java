/*
 * Factory methods that pair one fixed ingredient with a required count to build
 * StationRecipe.Material entries for station recipes. Steel goes through an item tag, so any item
 * in that tag meets the requirement. Each other helper names a single mod item or a vanilla item.
 */
package com.galtefen.recipe;

import com.galtefen.registry.ModRegistries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** Ingredient helpers for station recipe materials. */
public final class MwcMaterials {

    /**
     * Any item in the galtefen:steels tag satisfies a steel requirement.
     */
    public static final TagKey<Item> STEELS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("galtefen", "steels"));

    private MwcMaterials() {}

    /**
     * The count is passed through as given; zero or negative values are not rejected here.
     */
    public static StationRecipe.Material steel(int count) {
        return new StationRecipe.Material(Ingredient.of(STEELS), count);
    }

    public static StationRecipe.Material plate(int count) {
        // Calls get() on a registry holder, so this and the other mod-item helpers must run only
        // after mod items are registered.
        return new StationRecipe.Material(Ingredient.of(ModRegistries.GUNMETAL_PLATE.get()), count);
    }

    public static StationRecipe.Material carbon(int count) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.CARBON_COMPOSITE.get()), count);
    }

    public static StationRecipe.Material plastic(int count) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.PLASTIC_PLATE.get()), count);
    }

    public static StationRecipe.Material polymer(int count) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.SYNTHETIC_POLYMER_COMPOSITE.get()), count);
    }

    public static StationRecipe.Material graphite(int count) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.GRAPHITE_CHUNK.get()), count);
    }

    public static StationRecipe.Material leather(int count) {
        // Vanilla items need no holder lookup, so leather, gunpowder and redstone can be built at
        // any time.
        return new StationRecipe.Material(Ingredient.of(Items.LEATHER), count);
    }

    public static StationRecipe.Material gunpowder(int count) {
        return new StationRecipe.Material(Ingredient.of(Items.GUNPOWDER), count);
    }

    public static StationRecipe.Material redstone(int count) {
        return new StationRecipe.Material(Ingredient.of(Items.REDSTONE), count);
    }
}
