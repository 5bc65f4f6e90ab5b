/*
 * Collects TACZ gun smith table recipes from the level's RecipeManager and turns each into a
 * StationRecipe holding a resolved result stack, a material list, a category and a display name.
 * allFrom first scans every recipe of the gun smith type, then probes extra recipe ids built from
 * TACZ's gun, ammo and attachment indexes. Both passes feed one map keyed by recipe id, where the
 * first mapping stored for an id wins. map tries three sources for the output, replaces materials
 * for taczexpert recipes, and uses categorize to pick the tab. filter and find read from
 * SoftSetRecipeFolder instead of the scan, and allFrom, filter and find return empty or null
 * whenever SyncedConfig reports stations disabled.
 */
package com.galtefen.recipe;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.crafting.result.GunSmithTableResult;
import com.tacz.guns.init.ModRecipe;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.galtefen.GalteFenMod;
import com.galtefen.config.SyncedConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Bridge that reads TACZ gun smith table recipes and converts them into
 * {@link StationRecipe} entries for the Craft Station.
 *
 * <p>No synthetic backup recipes are generated: when no recipes are found,
 * the station simply shows empty tabs.</p>
 */
public final class TaczRecipeBridge {

    /**
     * The class holds only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private TaczRecipeBridge() {}

    /** Returns the full list of station recipes, deduped by recipe id. */
    public static List<StationRecipe> allFrom(Level level) {
        // LinkedHashMap keeps recipes from the main scan ahead of probed ones until the final
        // sort. Keying by recipe id lets putIfAbsent drop a recipe that both passes find.
        Map<ResourceLocation, StationRecipe> byId = new LinkedHashMap<>();
        // A null level or disabled stations yield an immutable empty list, while a normal call
        // returns a mutable ArrayList, so callers must not modify the result.
        if (level == null) return List.of();
        if (!SyncedConfig.stationsEnabled()) return List.of();
        // The registry lookup is passed down to map so that recipe, result and ingredient data
        // that depend on registries can be initialised before they are read.
        HolderLookup.Provider registries = level.registryAccess();

        // 1) Server RecipeManager scan for tacz:gun_smith_table_crafting recipes
        RecipeManager rm = level.getRecipeManager();
        // A failure anywhere in the scan, including a missing TACZ recipe type, is only logged,
        // and the index probe below still runs on whatever byId holds.
        try {
            RecipeType<GunSmithTableRecipe> type = ModRecipe.GUN_SMITH_TABLE_CRAFTING.get();
            for (RecipeHolder<GunSmithTableRecipe> holder : rm.getAllRecipesFor(type)) {
                if (holder == null || holder.value() == null) continue;
                // map returns null when no non-empty output can be resolved, and such recipes are
                // left out.
                StationRecipe mapped = map(holder.id(), holder.value(), registries, true);
                if (mapped != null) byId.putIfAbsent(mapped.id(), mapped);
            }
        } catch (Throwable t) {
            // Only the throwable's toString is logged, without a stack trace.
            GalteFenMod.LOGGER.warn("[TACZ-MWC] RecipeManager scan failed: {}", t.toString());
        }

        // 2) TACZ index walk: for each gun/ammo/attachment, also try
        // alt ids like "gun/<id>".
        tryProbeIndexes(rm, registries, byId);

        // The static flag limits the summary to the first call per game session that gets past the
        // checks, even if that call found no recipes.
        if (!loggedNamespaces) {
            loggedNamespaces = true;
            Set<String> namespaces = new TreeSet<>();
            int guns = 0, atts = 0, ammo = 0, mags = 0, other = 0;
            for (StationRecipe r : byId.values()) {
                namespaces.add(r.id().getNamespace());
                // The default branch counts every other category, such as GRENADE and EQUIPMENT
                // from categorize.
                switch (r.category()) {
                    case GUN -> guns++;
                    case ATTACHMENT -> atts++;
                    case AMMO -> ammo++;
                    case MAGAZINE -> mags++;
                    default -> other++;
                }
            }
            GalteFenMod.LOGGER.info(
                    "[TACZ-MWC] Station recipes: {} total (guns={}, att={}, ammo={}, mag={}, other={}) namespaces={}",
                    byId.size(), guns, atts, ammo, mags, other, namespaces);
            // The missing-namespace warning is informational only and does not change the returned
            // recipes.
            if (!namespaces.contains("daffas_arsenal")) {
                GalteFenMod.LOGGER.warn(
                        "[TACZ-MWC] No daffas_arsenal recipes detected. Ensure the gunpack is loaded " +
                        "and its data/*/recipes/**/*.json use type tacz:gun_smith_table_crafting. " +
                        "No synthetic backup recipes are generated.");
            }
        }

        // A fresh list is built from the map so the caller can sort or modify it without touching
        // byId.
        List<StationRecipe> out = new ArrayList<>(byId.values());
        // The sort compares lowercased names under Locale.ROOT so the order does not depend on the
        // JVM's default locale. List.sort is stable, so names that differ only by case keep their
        // map order.
        out.sort(Comparator.comparing(r -> r.displayName().toLowerCase(Locale.ROOT)));
        return out;
    }

    /**
     * Returns true if the map already has a recipe that produces this
     * content item. Besides the recipe id, it also compares the display
     * name of tacz items against the content id path.
     */
    private static boolean alreadyHasResult(
            Map<ResourceLocation, StationRecipe> byId,
            ResourceLocation contentId,
            StationRecipe.Category cat) {
        String wantNs = contentId.getNamespace();
        String wantPath = contentId.getPath();
        // Fast check: recipe of the same category whose id contains the content id or path.
        for (StationRecipe r : byId.values()) {
            if (r.category() != cat) continue;
            ResourceLocation rk = BuiltInRegistries.ITEM.getKey(r.result().getItem());
            if (r.id().getPath().contains(wantPath)
                    || r.id().toString().contains(contentId.toString())) return true;
            if (rk != null && "tacz".equals(rk.getNamespace())) {
                String hover = r.displayName().toLowerCase(Locale.ROOT);
                if (hover.contains(wantPath.replace('_', ' '))
                        || r.id().getPath().endsWith(wantPath)) return true;
            }
            if (r.id().getNamespace().equals(wantNs) && r.id().getPath().contains(wantPath)) return true;
        }
        // Direct id probes by path
        if (byId.containsKey(ResourceLocation.fromNamespaceAndPath(wantNs, "gun/" + wantPath))) return true;
        if (byId.containsKey(ResourceLocation.fromNamespaceAndPath(wantNs, "ammo/" + wantPath))) return true;
        if (byId.containsKey(ResourceLocation.fromNamespaceAndPath(wantNs, "attachments/" + wantPath))) return true;
        if (byId.containsKey(contentId)) return true;
        return false;
    }

    private static ItemStack makeGunStack(ResourceLocation gunId) {
        try {
            Item gunItem = BuiltInRegistries.ITEM.get(
                    ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun"));
            if (gunItem == null || gunItem == Items.AIR) return ItemStack.EMPTY;
            ItemStack stack = new ItemStack(gunItem);
            if (stack.getItem() instanceof IGun iGun) iGun.setGunId(stack, gunId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    private static ItemStack makeAmmoStack(ResourceLocation ammoId) {
        try {
            Item ammoItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz","ammo"));
            if (ammoItem == null || ammoItem == Items.AIR) {
                // fallback: the content id may itself be an item
                ammoItem = BuiltInRegistries.ITEM.get(ammoId);
            }
            if (ammoItem == null || ammoItem == Items.AIR) return ItemStack.EMPTY;
            ItemStack stack = new ItemStack(ammoItem, 30);
            if (stack.getItem() instanceof IAmmo iAmmo) iAmmo.setAmmoId(stack, ammoId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    private static ItemStack makeAttachmentStack(ResourceLocation attId) {
        try {
            Item attItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz","attachment"));
            if (attItem == null || attItem == Items.AIR) return ItemStack.EMPTY;
            ItemStack stack = new ItemStack(attItem);
            if (stack.getItem() instanceof IAttachment iAtt) iAtt.setAttachmentId(stack, attId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    /**
     * Walk the TACZ index maps. For each content id, try a handful of candidate
     * recipe id shapes in the RecipeManager.
     */
    private static void tryProbeIndexes(RecipeManager rm, HolderLookup.Provider registries,
                                        Map<ResourceLocation, StationRecipe> byId) {
        // One try wraps all three loops, so a failure in an early loop also skips the later ones,
        // while recipes already added to byId stay.
        try {
            for (Map.Entry<ResourceLocation, CommonGunIndex> e : TimelessAPI.getAllCommonGunIndex()) {
                // Each content id is probed twice, as itself and with a folder prefix. For
                // example, gun index key example:rifle probes example:rifle and then
                // example:gun/rifle. Ammo uses "ammo/" and attachments use "attachments/" the same
                // way.
                probeRecipe(rm, registries, byId, e.getKey());
                probeRecipe(rm, registries,
                        byId, ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), "gun/" + e.getKey().getPath()));
            }
            for (Map.Entry<ResourceLocation, CommonAmmoIndex> e : TimelessAPI.getAllCommonAmmoIndex()) {
                probeRecipe(rm, registries, byId, e.getKey());
                probeRecipe(rm, registries, byId, ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), "ammo/" + e.getKey().getPath()));
            }
            for (Map.Entry<ResourceLocation, CommonAttachmentIndex> e : TimelessAPI.getAllCommonAttachmentIndex()) {
                probeRecipe(rm, registries, byId, e.getKey());
                probeRecipe(rm, registries, byId, ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), "attachments/" + e.getKey().getPath()));
            }
        } catch (Throwable ignored) {
            // index not available; skip
        }
    }

    private static void probeRecipe(RecipeManager rm, HolderLookup.Provider registries,
                                    Map<ResourceLocation, StationRecipe> byId, ResourceLocation id) {
        // Ids already present are skipped, so recipes from the main scan are not mapped a second
        // time.
        if (id == null || byId.containsKey(id)) return;
        try {
            // byKey gives an Optional, so an unknown id does nothing. A recipe under that id that
            // is not a GunSmithTableRecipe is ignored, and any exception is swallowed without
            // logging.
            rm.byKey(id).ifPresent(h -> {
                if (h.value() instanceof GunSmithTableRecipe g) {
                    StationRecipe mapped = map(h.id(), g, registries, true);
                    if (mapped != null) byId.putIfAbsent(mapped.id(), mapped);
                }
            });
        } catch (Throwable ignored) {}
    }

    /** Returns the soft-set recipes of one category, sorted by display name. */
    public static List<StationRecipe> filter(Level level, StationRecipe.Category category) {
        // filter reads its recipes from SoftSetRecipeFolder, not from the RecipeManager scan. They
        // are copied into a new list so sorting does not reorder the folder's own list.
        List<StationRecipe> all = new ArrayList<>();
        if (!SyncedConfig.stationsEnabled()) return List.of();
        all.addAll(SoftSetRecipeFolder.list(category));
        // The same case-insensitive, locale-neutral name order as allFrom.
        all.sort(Comparator.comparing(r -> r.displayName().toLowerCase(Locale.ROOT)));
        return all;
    }

    /**
     * Heuristic: does this recipe output the same item as another one we
     * already have, or share its id?
     */
    private static boolean alreadyHasSameResult(List<StationRecipe> list, StationRecipe candidate) {
        for (StationRecipe r : list) {
            if (ItemStack.isSameItemSameComponents(
                    r.result(), candidate.result())) return true;
            if (r.id().equals(candidate.id())) return true;
        }
        return false;
    }

    /**
     * True for a bare "unused magazine" recipe: the result is
     * {@code taczexpert:magazine}, the name is "magazine" or mentions
     * "unused", and the recipe id path has no folder or is "magazine".
     */
    private static boolean isBlankUnusedMagazine(StationRecipe r) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(r.result().getItem());
        if (key == null) return false;
        if (!"taczexpert".equals(key.getNamespace())) return false;
        if (!"magazine".equals(key.getPath())) return false;
        String name = r.displayName().toLowerCase(Locale.ROOT);
        if (!name.contains("unused") && !name.equals("magazine")) return false;
        String path = r.id().getPath();
        return !path.contains("/") || path.equals("magazine");
    }

    /** Convenience: find a single recipe by record id. */
    @Nullable
    public static StationRecipe find(Level level, ResourceLocation id) {
        // A null id returns null before the config is read. Otherwise the lookup is passed to
        // SoftSetRecipeFolder.
        if (id == null) return null;
        if (!SyncedConfig.stationsEnabled()) return null;
        return SoftSetRecipeFolder.findById(id);
    }

    /**
     * Returns null only when all three output sources give nothing. A recipe whose ingredients
     * fail to load still maps, with fewer or no materials.
     */
    @Nullable
    private static StationRecipe map(ResourceLocation id, GunSmithTableRecipe recipe,
                                     HolderLookup.Provider registries, boolean remapExpertMats) {
        // Force lazy TagKeys to resolve so getIngredient() is populated.
        try { recipe.init(registries); } catch (Throwable ignored) {}

        // result starts empty, so a throwing getOutput falls through to the next source rather
        // than aborting.
        ItemStack result = ItemStack.EMPTY;
        try { result = recipe.getOutput(); } catch (Throwable ignored) {}
        // Second source, the recipe's GunSmithTableResult, which is initialised with the
        // registries before its stack is read, as the recipe itself is.
        if (result == null || result.isEmpty()) {
            try {
                GunSmithTableResult r = recipe.getResult();
                if (r != null) {
                    try { r.init(registries); } catch (Throwable ignored) {}
                    result = r.getResult();
                }
            } catch (Throwable ignored) {}
        }
        // Third and last source is the standard Recipe result for these registries.
        if (result == null || result.isEmpty()) {
            try { result = recipe.getResultItem(registries); } catch (Throwable ignored) {}
        }
        if (result == null || result.isEmpty()) return null;

        // Materials are gathered one per non-null input with its ingredient and count. If
        // getInputs throws partway through, the materials collected so far are kept.
        List<StationRecipe.Material> mats = new ArrayList<>();
        try {
            for (GunSmithTableIngredient input : recipe.getInputs()) {
                if (input == null) continue;
                mats.add(new StationRecipe.Material(input.getIngredient(), input.getCount()));
            }
        } catch (Throwable ignored) {}
        // TACZ-Expert recipes get their materials replaced by a category-specific
        // set of MWC materials.
        if (remapExpertMats && "taczexpert".equals(id.getNamespace())) {
            // Only recipes in the taczexpert namespace are rewritten. Both callers here pass true,
            // so this depends on the namespace alone.
            mats = remapToMwcMaterials(mats, result, id);
        }

        // The category is decided from the original recipe id and the resolved result, not from
        // the rewritten materials.
        StationRecipe.Category cat = categorize(recipe, id, result);
        String name = result.getHoverName().getString();
        // The result is copied so the StationRecipe does not share its stack with the recipe
        // object. The display name is the result's hover name at the time of mapping.
        return new StationRecipe(id, result.copy(), mats, cat, name);
    }

    /**
     * Replaces the materials with a category-specific MWC set scaled by the
     * original total count: magazines get steel + plastic + plate, grenades
     * get steel + gunpowder + plastic, armor gets plate + carbon + plastic,
     * and everything else steel + plate + plastic.
     */
    private static List<StationRecipe.Material> remapToMwcMaterials(
            List<StationRecipe.Material> original, ItemStack result, ResourceLocation id) {
        // Each input counts at least 1, so inputs with counts 3 and 0 give total 4.
        int total = 0;
        for (StationRecipe.Material m : original) total += Math.max(1, m.count());
        // total can only be 0 when there were no inputs, and then it becomes 2.
        if (total <= 0) total = 2;

        // Both the recipe id path and the result item path are matched in lowercase. The first
        // matching group wins, so an id path holding both "grenade" and "vest" gets the grenade
        // set.
        String path = id.getPath().toLowerCase(Locale.ROOT);
        String itemPath = "";
        ResourceLocation rk = BuiltInRegistries.ITEM.getKey(result.getItem());
        if (rk != null) itemPath = rk.getPath().toLowerCase(Locale.ROOT);
        // Magazines: steel + plastic + plate.
        if (path.contains("magazine") || itemPath.equals("magazine")) {
            // Example with total 5: steel 5, plastic 5/2 = 2, plate 1. With total 1, plastic is
            // raised from 0 to 1.
            return List.of(
                    MwcMaterials.steel(Math.max(1, total)),
                    MwcMaterials.plastic(Math.max(1, total / 2)),
                    MwcMaterials.plate(1));
        }
        if (path.contains("grenade") || path.contains("claymore")
                || path.contains("landmine") || path.contains("40mm")
                || itemPath.contains("grenade") || itemPath.contains("claymore")
                || itemPath.contains("landmine")) {
            // Example with total 4: steel 2, gunpowder 4, plastic 1. With total 1, steel is 1 and
            // gunpowder is raised to 2.
            return List.of(
                    MwcMaterials.steel(Math.max(1, total / 2)),
                    MwcMaterials.gunpowder(Math.max(2, total)),
                    MwcMaterials.plastic(1));
        }
        // "plate" is matched only on the recipe id path, not on the item path. Example with total
        // 9: plate 4, carbon 3, plastic 2.
        if (path.contains("armor") || path.contains("helmet")
                || path.contains("vest") || path.contains("plate")
                || itemPath.contains("helmet") || itemPath.contains("vest")
                || itemPath.contains("armor")) {
            return List.of(
                    MwcMaterials.plate(Math.max(2, total / 2)),
                    MwcMaterials.carbon(Math.max(1, total / 3)),
                    MwcMaterials.plastic(2));
        }
        // Default: steel + plate + plastic
        return List.of(
                MwcMaterials.steel(Math.max(2, total)),
                MwcMaterials.plate(1),
                MwcMaterials.plastic(1));
    }

    /**
     * Keyword checks run in a fixed order and the first hit returns. Magazine rules come first,
     * then grenade, equipment, the TACZ item interfaces, then ammo and attachment keywords, with
     * GUN as the default.
     */
    private static StationRecipe.Category categorize(GunSmithTableRecipe recipe, ResourceLocation id, ItemStack result) {
        String path = id.getPath().toLowerCase(Locale.ROOT);
        String ns = id.getNamespace().toLowerCase(Locale.ROOT);
        ResourceLocation tab = null;
        // A recipe without a tab, or one whose getTab throws, gets an empty tab path, so no
        // tab-based rule can match it.
        try { tab = recipe.getTab(); } catch (Throwable ignored) {}
        String tabPath = tab != null ? tab.getPath().toLowerCase(Locale.ROOT) : "";
        // An item with no registry key gets empty path and namespace strings, so only id-path and
        // tab rules can apply to it.
        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(result.getItem());
        String itemPath = itemKey != null ? itemKey.getPath().toLowerCase(Locale.ROOT) : "";
        String itemNs = itemKey != null ? itemKey.getNamespace().toLowerCase(Locale.ROOT) : "";
        // Magazines and grenades are checked first and win over any other keyword.
        if (path.contains("magazine") || path.startsWith("magazine/")
                || path.contains("/magazine/") || tabPath.contains("mag")
                || itemPath.equals("magazine")
                || "extended_mag".equals(tabPath)
                || tabPath.contains("extended_mag")) return StationRecipe.Category.MAGAZINE;
        // Reached only when no magazine rule matched. For example, id path weapons/40mm_he becomes
        // GRENADE through the "40mm" keyword.
        if (path.contains("grenade") || path.contains("claymore")
                || path.contains("landmine") || path.contains("40mm")
                || itemPath.contains("grenade") || itemPath.contains("claymore")
                || itemPath.contains("landmine")
                || tabPath.contains("grenade")) return StationRecipe.Category.GRENADE;
        // Equipment: taczexpert armor/gear, checked before the tacz item types.
        if ((ns.equals("taczexpert") || itemNs.equals("taczexpert"))
                && (itemPath.contains("helmet") || itemPath.contains("vest")
                        || itemPath.contains("plate") || itemPath.contains("carrier")
                        || itemPath.contains("armor") || itemPath.contains("mask")
                        || itemPath.contains("headset") || itemPath.contains("goggles")
                        || itemPath.contains("ghillie") || itemPath.contains("rig")
                        || itemPath.contains("periscope") || itemPath.contains("drone")
                        || itemPath.contains("mounted"))) {
            // Requires taczexpert on either the recipe id or the result item, plus a gear keyword
            // in the item path.
            return StationRecipe.Category.EQUIPMENT;
        }
        // This second equipment rule applies to any namespace but checks fewer keywords, mostly on
        // the item path and tab.
        if (path.contains("armor") || tabPath.contains("armor")
                || tabPath.contains("vest") || itemPath.contains("helmet")
                || itemPath.contains("vest") || itemPath.contains("armor")) {
            return StationRecipe.Category.EQUIPMENT;
        }
        // Real tacz items decide, not the expert tab id.
        if (result.getItem() instanceof IAmmo) return StationRecipe.Category.AMMO;
        // The interface checks come after the keyword rules, so a TACZ ammo item whose recipe id
        // path contains "grenade" is filed as GRENADE, not AMMO.
        if (result.getItem() instanceof IAttachment) return StationRecipe.Category.ATTACHMENT;
        if (result.getItem() instanceof IGun) return StationRecipe.Category.GUN;
        // From here on, name-based fallbacks handle results that implement none of the TACZ item
        // interfaces.
        if (path.contains("ammo") || tabPath.contains("ammo")
                || itemPath.contains("ammo") || path.startsWith("ammo/")
                || path.contains("/ammo/")) return StationRecipe.Category.AMMO;
        // Attachment keywords are matched on the recipe id path and the tab only, not on the item
        // path.
        if (path.contains("attachment") || tabPath.contains("attachment")
                || path.contains("scope") || path.contains("stock")
                || path.contains("grip") || path.contains("muzzle")
                || path.contains("sight") || path.contains("laser")
                || path.startsWith("attachment")
                || path.contains("/attachments/")) return StationRecipe.Category.ATTACHMENT;
        // Anything no rule matched lands in the GUN category.
        return StationRecipe.Category.GUN;
    }

    /** Set once the recipe summary has been logged. */
    private static boolean loggedNamespaces = false;

    /**
     * Returns the client level, or null when not running on the client.
     */
    public static Level clientLevel() {
        // The distribution is checked before touching the client-only Minecraft class, so a
        // dedicated server gets null without calling Minecraft.getInstance.
        if (FMLEnvironment.dist != Dist.CLIENT) return null;
        // This is still null on the client while no world is loaded.
        return Minecraft.getInstance().level;
    }
}
