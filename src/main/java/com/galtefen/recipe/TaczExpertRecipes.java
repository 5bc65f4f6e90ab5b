/*
 * Supplies station recipes for items in the taczexpert namespace, and only when that namespace's
 * magazine item is registered. list prefers folder recipes from SoftSetRecipeFolder whose id path
 * starts with taczexpert/ and falls back to the hard-coded sets from builtinDefaults when none
 * match. Built-in sets exist only for the grenade and equipment categories. Each built-in recipe
 * is skipped when its item is not registered, so the lists hold only items the installed mod
 * actually has.
 */
package com.galtefen.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Built-in station recipes for {@code taczexpert:*} items, used only when that mod is loaded.
 * Recipe ids live under {@code galtefen:taczexpert/}; folder recipes with such ids take precedence.
 */
public final class TaczExpertRecipes {

    private TaczExpertRecipes() {}

    /**
     * The single item taczexpert:magazine stands in for the whole mod. If it is absent, every
     * taczexpert recipe is off even when other items of that namespace are registered.
     */
    public static boolean loaded() {
        return BuiltInRegistries.ITEM.containsKey(
                ResourceLocation.fromNamespaceAndPath("taczexpert", "magazine"));
    }

    /**
     * Returns a fresh ArrayList each call. For categories without a case, and when the mod is not
     * loaded, the list is empty.
     */
    public static List<StationRecipe> builtinDefaults(StationRecipe.Category category) {
        List<StationRecipe> out = new ArrayList<>();
        if (!loaded()) return out;
        switch (category) {
            case MAGAZINE -> addMagazines(out);
            case GRENADE -> addGrenades(out);
            case EQUIPMENT -> addEquipment(out);
            default -> { }
        }
        return out;
    }

    public static List<StationRecipe> list(Level level,
                                           StationRecipe.Category category) {
        // This branch returns an immutable empty list, unlike the ArrayLists of the other
        // branches.
        if (!loaded()) return List.of();
        List<StationRecipe> fromFolder = SoftSetRecipeFolder.list(category);
        // Folder recipes without the taczexpert/ prefix are filtered out here even if they are in
        // the same category. Matches replace the built-ins rather than merging with them. Example:
        // one folder grenade recipe means list returns only that one and none of the nine built-in
        // grenades.
        if (!fromFolder.isEmpty()) {
            List<StationRecipe> out = new ArrayList<>();
            for (StationRecipe r : fromFolder) {
                if (r.id().getPath().startsWith("taczexpert/")) out.add(r);
            }
            if (!out.isEmpty()) return out;
        }
        return builtinDefaults(category);
    }

    /**
     * Because this adds nothing, MAGAZINE recipes come only from the folder, and list returns an
     * empty list when the folder has none.
     */
    private static void addMagazines(List<StationRecipe> out) {
        // No built-in magazine recipes.
    }

    /**
     * Adds nine recipes. The order of the add calls is the order of the returned list. Counts are
     * the amount of each material per craft.
     */
    private static void addGrenades(List<StationRecipe> out) {
        add(out, "frag_grenade", "Frag Grenade", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(2), MwcMaterials.gunpowder(4), MwcMaterials.plastic(1)));
        add(out, "flash_grenade", "Flash Grenade", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(1), MwcMaterials.gunpowder(2), MwcMaterials.redstone(4), MwcMaterials.plastic(1)));
        add(out, "smoke_grenade", "Smoke Grenade", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(1), MwcMaterials.gunpowder(2), MwcMaterials.plastic(2)));
        add(out, "gas_grenade", "Gas Grenade", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(2), MwcMaterials.gunpowder(2), MwcMaterials.plastic(2), MwcMaterials.carbon(1)));
        add(out, "claymore", "Claymore", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.plate(2), MwcMaterials.gunpowder(6), MwcMaterials.steel(2), MwcMaterials.redstone(2)));
        add(out, "landmine", "Landmine", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.plate(2), MwcMaterials.gunpowder(5), MwcMaterials.steel(2)));
        add(out, "grenade_40mm_he", "40mm HE", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(2), MwcMaterials.gunpowder(3), MwcMaterials.plate(1)));
        add(out, "grenade_40mm_smoke", "40mm Smoke", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(1), MwcMaterials.gunpowder(2), MwcMaterials.plastic(1)));
        add(out, "grenade_40mm_flare", "40mm Flare", StationRecipe.Category.GRENADE, List.of(
                MwcMaterials.steel(1), MwcMaterials.redstone(3), MwcMaterials.gunpowder(1)));
    }

    /**
     * Adds eighteen recipes, in list order. Any whose item is not registered in the installed mod
     * is left out without notice.
     */
    private static void addEquipment(List<StationRecipe> out) {
        add(out, "assault_helmet", "Assault Helmet", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(3), MwcMaterials.plastic(2), MwcMaterials.steel(2)));
        add(out, "ballistic_helmet", "Ballistic Helmet", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(4), MwcMaterials.carbon(2), MwcMaterials.plastic(2)));
        add(out, "heavy_helmet", "Heavy Helmet", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(6), MwcMaterials.carbon(3), MwcMaterials.polymer(1)));
        add(out, "tactical_vest", "Tactical Vest", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.leather(4), MwcMaterials.plastic(3), MwcMaterials.steel(2)));
        add(out, "plate_carrier", "Plate Carrier", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.leather(3), MwcMaterials.plate(4), MwcMaterials.plastic(2)));
        add(out, "large_vest", "Large Vest", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.leather(5), MwcMaterials.plate(5), MwcMaterials.carbon(2)));
        add(out, "assault_rig", "Assault Rig", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.leather(4), MwcMaterials.plate(3), MwcMaterials.plastic(3), MwcMaterials.carbon(1)));
        add(out, "soft_armor_insert", "Soft Armor Insert", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plastic(4), MwcMaterials.leather(2)));
        add(out, "steel_plate", "Steel Plate", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.steel(6), MwcMaterials.plate(2)));
        add(out, "ceramic_plate", "Ceramic Plate", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.carbon(4), MwcMaterials.plate(2), MwcMaterials.polymer(1)));
        add(out, "heavy_plate", "Heavy Plate", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(6), MwcMaterials.carbon(3), MwcMaterials.polymer(2)));
        add(out, "gas_mask", "Gas Mask", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plastic(4), MwcMaterials.carbon(1), MwcMaterials.leather(2)));
        add(out, "night_vision_goggles", "Night Vision Goggles", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(2), MwcMaterials.redstone(6), MwcMaterials.plastic(2), MwcMaterials.carbon(1)));
        add(out, "tactical_headset", "Tactical Headset", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plastic(3), MwcMaterials.redstone(2), MwcMaterials.steel(1)));
        add(out, "ghillie_suit", "Ghillie Suit", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.leather(6), MwcMaterials.plastic(2), MwcMaterials.carbon(1)));
        add(out, "periscope", "Periscope", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(2), MwcMaterials.plastic(2), MwcMaterials.steel(2)));
        add(out, "recon_drone", "Recon Drone", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(3), MwcMaterials.redstone(8), MwcMaterials.carbon(2), MwcMaterials.plastic(2)));
        add(out, "mounted_mg", "Mounted MG", StationRecipe.Category.EQUIPMENT, List.of(
                MwcMaterials.plate(8), MwcMaterials.steel(6), MwcMaterials.carbon(4), MwcMaterials.polymer(2)));
    }

    /**
     * For example, path frag_grenade looks up item taczexpert:frag_grenade and registers recipe
     * galtefen:taczexpert/frag_grenade. The result is a single item. The name is the fixed English
     * text passed in, not the item's hover name.
     */
    private static void add(List<StationRecipe> out, String path, String name,
                            StationRecipe.Category cat, List<StationRecipe.Material> mats) {
        // When the item is not registered, the registry returns air and the recipe is dropped
        // quietly, so out can hold fewer entries than there are add calls.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("taczexpert", path);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return;
        // The materials list is stored as passed.
        out.add(new StationRecipe(
                ResourceLocation.fromNamespaceAndPath("galtefen", "taczexpert/" + path),
                new ItemStack(item), mats, cat, name));
    }
}
