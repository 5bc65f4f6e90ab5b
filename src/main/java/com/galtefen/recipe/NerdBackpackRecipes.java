/*
 * Supplies station recipes for six backpack tiers from an optional mod, and gives nothing when
 * that mod's items are absent. list prefers EQUIPMENT recipes from the JSON folder whose id path
 * starts with backpack/. Only when there are none does it build the hard-coded chain. In that
 * chain each tier after the first consumes the previous tier plus pouches and larger material
 * counts. Tiers whose output item is not registered are skipped.
 */
package com.galtefen.recipe;

import com.galtefen.registry.ModRegistries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/** NerdBackpacks "Sack ... Backpack V" table (optional soft dependency). */
public final class NerdBackpackRecipes {

    /**
     * Same tag as MwcMaterials.STEELS, so steel requirements here accept the same items.
     */
    private static final TagKey<Item> STEELS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("galtefen", "steels"));
    private static final TagKey<Item> C_STEEL = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("c", "ingots/steel"));

    private NerdBackpackRecipes() {}

    /**
     * Only the sack id is probed; its presence is taken to mean the whole mod is loaded.
     */
    public static boolean backpacksLoaded() {
        return BuiltInRegistries.ITEM.containsKey(
                ResourceLocation.fromNamespaceAndPath("nerdbackpacks", "saco"));
    }

    public static List<StationRecipe> builtinDefaults() {
        List<StationRecipe> out = new ArrayList<>();
        // Returns an empty ArrayList rather than an immutable list, so callers may add to the
        // result.
        if (!backpacksLoaded()) {
            return out;
        }
        // Materials are built before add checks the output item, so the mod-item holders are read
        // even for a tier that add then drops.
        add(out, "saco", "Sack", mats(steel(2), plastic(1), leather(2)));
        add(out, "mochila_1", "Backpack I", mats(pouch(1), steel(4), plastic(2), leather(3)));
        // prev makes each tier cost one of the tier below, so Backpack II needs one Backpack I; if
        // that item is missing, one leather is required instead.
        add(out, "mochila_2", "Backpack II", mats(prev("mochila_1"), pouch(1), steel(4), plate(2), plastic(2)));
        add(out, "mochila_3", "Backpack III", mats(prev("mochila_2"), pouch(1), plate(4), carbon(2), plastic(3)));
        add(out, "mochila_4", "Backpack IV", mats(prev("mochila_3"), pouch(1), plate(4), carbon(4), polymer(2)));
        add(out, "mochila_5", "Backpack V", mats(prev("mochila_4"), pouch(2), plate(6), carbon(4), polymer(4)));
        return out;
    }

    public static List<StationRecipe> list(Level level) {
        if (!backpacksLoaded()) {
            return List.of();
        }
        List<StationRecipe> fromFolder = SoftSetRecipeFolder.list(StationRecipe.Category.EQUIPMENT);
        List<StationRecipe> out = new ArrayList<>();
        for (StationRecipe r : fromFolder) {
            // Only the path is checked, so a folder recipe from any namespace whose path starts
            // with backpack/ is included.
            if (r.id().getPath().startsWith("backpack/")) {
                out.add(r);
            }
        }
        // A single matching JSON recipe replaces all six built-in tiers; folder and built-in
        // entries are never merged.
        if (!out.isEmpty()) {
            return out;
        }
        // Rebuilt on every call, so the registry lookups repeat each time the folder has no
        // backpack recipes.
        return builtinDefaults();
    }

    private static StationRecipe.Material steel(int n) {
        return new StationRecipe.Material(Ingredient.of(STEELS), n);
    }

    private static StationRecipe.Material plastic(int n) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.PLASTIC_PLATE.get()), n);
    }

    private static StationRecipe.Material plate(int n) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.GUNMETAL_PLATE.get()), n);
    }

    private static StationRecipe.Material carbon(int n) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.CARBON_COMPOSITE.get()), n);
    }

    private static StationRecipe.Material polymer(int n) {
        return new StationRecipe.Material(Ingredient.of(ModRegistries.SYNTHETIC_POLYMER_COMPOSITE.get()), n);
    }

    private static StationRecipe.Material leather(int n) {
        return new StationRecipe.Material(Ingredient.of(Items.LEATHER), n);
    }

    /**
     * The item registry returns AIR for an unknown id, so the AIR check is the real absence test;
     * leather then stands in for the pouch.
     */
    private static StationRecipe.Material pouch(int n) {
        Item item = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("nerdbackpacks", "saco"));
        if (item != null && item != Items.AIR) {
            return new StationRecipe.Material(Ingredient.of(item), n);
        }
        return new StationRecipe.Material(Ingredient.of(Items.LEATHER), n);
    }

    /**
     * Always asks for exactly one of the named item, whatever the tier.
     */
    private static StationRecipe.Material prev(String path) {
        Item item = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("nerdbackpacks", path));
        if (item != null && item != Items.AIR) {
            return new StationRecipe.Material(Ingredient.of(item), 1);
        }
        return new StationRecipe.Material(Ingredient.of(Items.LEATHER), 1);
    }

    @SafeVarargs
    private static List<StationRecipe.Material> mats(StationRecipe.Material... m) {
        // List.of gives an immutable list and throws if any element is null.
        return List.of(m);
    }

    private static void add(List<StationRecipe> out, String path, String name,
                            List<StationRecipe.Material> materials) {
        // The mod's item id doubles as the output; if it resolves to AIR the tier is dropped
        // without a log, and the next tier's prev falls back to leather.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("nerdbackpacks", path);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) {
            return;
        }
        // Ids take the form galtefen:backpack/<path>, for example galtefen:backpack/mochila_2, which
        // matches the prefix filter in list.
        out.add(new StationRecipe(
                ResourceLocation.fromNamespaceAndPath("galtefen", "backpack/" + path),
                new ItemStack(item),
                materials,
                StationRecipe.Category.EQUIPMENT,
                name));
    }
}
