/*
 * Reads recipe JSON files from the guns, ammo and attachments subfolders of the config directory
 * and turns each into a StationRecipe. loadAll is the entry point: it makes sure the folders exist
 * and writes a default file for each entry in TACZ's common gun, ammo and attachment indexes that
 * has none yet. It then parses every file and keeps the list in a static cache that is reused for
 * three seconds unless a reload is forced. A file that fails to parse is logged and skipped. A
 * recipe whose id repeats replaces the earlier one in the same list position. Each result stack is
 * a fixed TACZ item stamped with the file's content id.
 */
package com.galtefen.recipe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.galtefen.GalteFenMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Loads {@code config/galtefen/station_recipes/{guns,ammo,attachments}/*.json}
 * into station recipes, caching the result for a few seconds.
 */
public final class StationRecipeFolder {

    /**
     * Pretty printing keeps generated files easy to edit by hand. With HTML escaping off, the '='
     * in the generated comment field is written as is rather than as a unicode escape.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Resolved against the loader's config directory by root().
     */
    private static final String ROOT_DIR = "galtefen/station_recipes";

    /**
     * Time of the last successful load in milliseconds; together with cache it is only updated
     * inside the synchronized loadAll.
     */
    private static long lastLoadMs = 0L;

    private static List<StationRecipe> cache = List.of();

    private StationRecipeFolder() {}

    public static Path root() {
        return FMLPaths.CONFIGDIR.get().resolve(ROOT_DIR);
    }

    public static synchronized List<StationRecipe> loadAll(boolean forceReload) {
        long now = System.currentTimeMillis();
        // Example: after a load at t=10,000, a call at 12,500 returns the cache and a call at
        // 13,000 reloads. An empty cache never counts as fresh, so a folder with no valid recipes
        // is rescanned on every call.
        if (!forceReload && !cache.isEmpty() && now - lastLoadMs < 3_000L) return cache;
        try {
            Path root = root();
            Files.createDirectories(root.resolve("guns"));
            Files.createDirectories(root.resolve("ammo"));
            Files.createDirectories(root.resolve("attachments"));
            // Defaults are written before reading, so newly found TACZ content shows up in this
            // same load.
            generateMissingDefaults();
            cache = readAllFiles(root);
            lastLoadMs = now;
            GalteFenMod.LOGGER.info("[TACZ-MWC] Loaded {} station recipes from {}", cache.size(), root);
        } catch (Throwable t) {
            GalteFenMod.LOGGER.warn("[TACZ-MWC] Station recipe folder load failed: {}", t.toString());
        }
        return cache;
    }

    /**
     * An empty cache fails the freshness test in loadAll, so the next call rebuilds from disk
     * whatever the time.
     */
    public static void invalidate() {
        lastLoadMs = 0L;
        cache = List.of();
    }

    /** Write a generated default JSON for every loaded TACZ gun/ammo/attachment that has no file yet. */
    private static void generateMissingDefaults() {
        // One exception stops generation for all remaining entries. It is logged only at debug
        // level and loading carries on with the files already present.
        try {
            for (var entry : TimelessAPI.getAllCommonGunIndex()) {
                writeDefaultIfAbsent("guns", entry.getKey(), "gun", defaultGunMaterials());
            }
            for (var entry : TimelessAPI.getAllCommonAmmoIndex()) {
                writeDefaultIfAbsent("ammo", entry.getKey(), "ammo", defaultAmmoMaterials());
            }
            for (var entry : TimelessAPI.getAllCommonAttachmentIndex()) {
                writeDefaultIfAbsent("attachments", entry.getKey(), "attachment", defaultAttMaterials());
            }
        } catch (Throwable t) {
            GalteFenMod.LOGGER.debug("[TACZ-MWC] generateMissingDefaults: {}", t.toString());
        }
    }

    /**
     * An existing file is never overwritten, so edits, including enabled false, survive. Deleting
     * a file makes it come back with defaults on the next load.
     */
    private static void writeDefaultIfAbsent(String sub, ResourceLocation contentId, String type, JsonArray materials)
            throws IOException {
        Path file = root().resolve(sub).resolve(safeFileName(contentId) + ".json");
        if (Files.exists(file)) return;
        JsonObject root = new JsonObject();
        root.addProperty("enabled", true);
        root.addProperty("type", type);
        root.addProperty("content_id", contentId.toString());
        root.addProperty("comment", "Edit materials then reopen the workbench. item = registry id, tag = item tag.");
        root.add("materials", materials);
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(root, w);
        }
        GalteFenMod.LOGGER.debug("[TACZ-MWC] Wrote default station recipe {}", file.getFileName());
    }

    /**
     * Example: tacz:ak47 becomes tacz_ak47 and tacz:a/b becomes tacz_a_b. Different ids can map to
     * one name, such as a:b_c and a_b:c, and only the first of these gets a default file.
     */
    private static String safeFileName(ResourceLocation id) {
        return (id.getNamespace() + "_" + id.getPath()).replace('/', '_').replace(':', '_');
    }

    /**
     * Entries use the same item, tag and count keys that parseMaterial reads back.
     */
    private static JsonArray defaultGunMaterials() {
        JsonArray a = new JsonArray();
        a.add(matTag("galtefen:steels", 8));
        a.add(matItem("galtefen:gunmetal_plate", 4));
        a.add(matItem("galtefen:carbon_composite", 2));
        a.add(matItem("galtefen:plastic_plate", 2));
        return a;
    }

    private static JsonArray defaultAmmoMaterials() {
        JsonArray a = new JsonArray();
        a.add(matTag("galtefen:steels", 2));
        a.add(matItem("minecraft:gunpowder", 2));
        a.add(matItem("galtefen:plastic_plate", 1));
        return a;
    }

    private static JsonArray defaultAttMaterials() {
        JsonArray a = new JsonArray();
        a.add(matItem("galtefen:gunmetal_plate", 2));
        a.add(matItem("galtefen:plastic_plate", 2));
        a.add(matTag("galtefen:steels", 1));
        return a;
    }

    private static JsonObject matItem(String id, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id);
        o.addProperty("count", count);
        return o;
    }

    private static JsonObject matTag(String id, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", id);
        o.addProperty("count", count);
        return o;
    }

    /**
     * Later folders win on a duplicate id because their put replaces the earlier value. The id
     * includes the type string, so this only happens when two files share both type and content
     * id.
     */
    private static List<StationRecipe> readAllFiles(Path root) throws IOException {
        Map<ResourceLocation, StationRecipe> byId = new LinkedHashMap<>();
        readDir(root.resolve("guns"), StationRecipe.Category.GUN, byId);
        readDir(root.resolve("ammo"), StationRecipe.Category.AMMO, byId);
        readDir(root.resolve("attachments"), StationRecipe.Category.ATTACHMENT, byId);
        return new ArrayList<>(byId.values());
    }

    private static void readDir(Path dir, StationRecipe.Category category,
                                Map<ResourceLocation, StationRecipe> byId) throws IOException {
        // A missing folder yields no recipes rather than an error.
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> stream = Files.list(dir)) {
            // Only top-level .json files are read, and subfolders are ignored. Files.list gives no
            // fixed order, so which of two same-id files in one folder wins is not fixed.
            for (Path file : stream.filter(p -> p.toString().endsWith(".json")).toList()) {
                try {
                    StationRecipe r = parseFile(file, category);
                    if (r != null) byId.put(r.id(), r);
                } catch (Throwable t) {
                    GalteFenMod.LOGGER.warn("[TACZ-MWC] Bad station recipe {}: {}", file.getFileName(), t.toString());
                }
            }
        }
    }

    @Nullable
    private static StationRecipe parseFile(Path file, StationRecipe.Category fallbackCat) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file.
            if (root == null) return null;
            // A missing enabled field counts as enabled.
            if (root.has("enabled") && !root.get("enabled").getAsBoolean()) return null;

            String contentStr = root.has("content_id") ? root.get("content_id").getAsString() : null;
            if (contentStr == null || contentStr.isEmpty()) return null;
            ResourceLocation contentId = ResourceLocation.parse(contentStr);

            // An explicit type overrides the folder, so a file in guns with type ammo becomes an
            // AMMO recipe. The folder only supplies the default.
            String type = root.has("type") ? root.get("type").getAsString().toLowerCase(Locale.ROOT)
                    : fallbackCat.name().toLowerCase(Locale.ROOT);
            // Unknown strings fall through to GUN. For example "rifle" gives GUN, but the recipe
            // id still contains "rifle".
            StationRecipe.Category cat = switch (type) {
                case "ammo" -> StationRecipe.Category.AMMO;
                case "attachment", "att" -> StationRecipe.Category.ATTACHMENT;
                case "magazine", "mag" -> StationRecipe.Category.MAGAZINE;
                case "grenade" -> StationRecipe.Category.GRENADE;
                case "equipment", "armor" -> StationRecipe.Category.EQUIPMENT;
                default -> StationRecipe.Category.GUN;
            };

            // Only AMMO and ATTACHMENT have their own builders. MAGAZINE, GRENADE, EQUIPMENT and
            // GUN all produce a TACZ gun stack.
            ItemStack result = switch (cat) {
                case AMMO -> makeAmmoStack(contentId);
                case ATTACHMENT -> makeAttachmentStack(contentId);
                default -> makeGunStack(contentId);
            };
            // The stack is empty when the TACZ item is not registered or its builder threw.
            if (result.isEmpty()) return null;

            List<StationRecipe.Material> mats = new ArrayList<>();
            if (root.has("materials") && root.get("materials").isJsonArray()) {
                for (JsonElement el : root.getAsJsonArray("materials")) {
                    // Non-object entries and materials that do not resolve are dropped. If none
                    // are left, the file yields no recipe at the check below.
                    if (!el.isJsonObject()) continue;
                    StationRecipe.Material m = parseMaterial(el.getAsJsonObject());
                    if (m != null) mats.add(m);
                }
            }
            if (mats.isEmpty()) return null;

            // Uses the raw lowercased type string, so "att" and "attachment" produce different
            // ids. Example: type gun, content tacz:ak47 gives galtefen:folder/gun/tacz/ak47.
            ResourceLocation rid = ResourceLocation.fromNamespaceAndPath("galtefen",
                    "folder/" + type + "/" + contentId.getNamespace() + "/" + contentId.getPath());
            // The display name comes from the built stack's hover name at parse time.
            String name = result.getHoverName().getString();
            return new StationRecipe(rid, result, mats, cat, name);
        }
    }

    @Nullable
    private static StationRecipe.Material parseMaterial(JsonObject obj) {
        // A count below 1 is raised to 1, and a missing count means 1; for example 0 and -3 both
        // give 1.
        int count = obj.has("count") ? Math.max(1, obj.get("count").getAsInt()) : 1;
        // When both keys are present, tag wins over item. The tag is not checked for members, so
        // an unknown tag still yields a material.
        if (obj.has("tag")) {
            ResourceLocation tagId = ResourceLocation.parse(obj.get("tag").getAsString());
            TagKey<Item> tag = TagKey.create(Registries.ITEM, tagId);
            return new StationRecipe.Material(Ingredient.of(tag), count);
        }
        if (obj.has("item")) {
            ResourceLocation itemId = ResourceLocation.parse(obj.get("item").getAsString());
            // The item registry returns air for an unknown id, so the AIR test is what rejects
            // typos.
            Item item = BuiltInRegistries.ITEM.get(itemId);
            if (item == null || item == Items.AIR) return null;
            return new StationRecipe.Material(Ingredient.of(item), count);
        }
        return null;
    }

    /**
     * The gun id is set on the stack without checking that TACZ knows it.
     */
    private static ItemStack makeGunStack(ResourceLocation gunId) {
        try {
            Item gunItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun"));
            if (gunItem == null || gunItem == Items.AIR) return ItemStack.EMPTY;
            ItemStack stack = new ItemStack(gunItem);
            if (stack.getItem() instanceof IGun iGun) iGun.setGunId(stack, gunId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    private static ItemStack makeAmmoStack(ResourceLocation ammoId) {
        try {
            Item ammoItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "ammo"));
            if (ammoItem == null || ammoItem == Items.AIR) return ItemStack.EMPTY;
            // Each ammo recipe yields a stack of 30.
            ItemStack stack = new ItemStack(ammoItem, 30);
            if (stack.getItem() instanceof IAmmo iAmmo) iAmmo.setAmmoId(stack, ammoId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    private static ItemStack makeAttachmentStack(ResourceLocation attId) {
        try {
            Item attItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tacz", "attachment"));
            if (attItem == null || attItem == Items.AIR) return ItemStack.EMPTY;
            ItemStack stack = new ItemStack(attItem);
            if (stack.getItem() instanceof IAttachment iAtt) iAtt.setAttachmentId(stack, attId);
            return stack;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }
}
