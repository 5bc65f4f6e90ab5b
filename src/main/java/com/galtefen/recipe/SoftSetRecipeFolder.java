/*
 * Builds the station recipe list from JSON files in category folders under the game config
 * directory, and serves that list to lookups. loadServer creates the folders, seeds a README and
 * bundled example files, then readAll passes each file through parseFile, which builds the result
 * stack, merges any custom data and collects the materials. The parsed list is kept in diskCache
 * and also copied into clientCache. Once setClientCache has been called, lookups read that list
 * only. list and findById scan whichever list clientOrServerList picks, in priority order.
 */
package com.galtefen.recipe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.galtefen.GalteFenMod;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Loads station workbench recipes from {@code config/galtefen/set_recipes/&lt;category&gt;/*.json}.
 *
 * <p>Bundled example templates under {@code data/galtefen/set_recipe_examples/} are copied to
 * {@code config/galtefen/set_recipes/examples/} when missing. That folder is not read as recipes;
 * only the category folders are.
 */
public final class SoftSetRecipeFolder {

    /**
     * Only fromJson uses this instance here, so the pretty-printing and HTML-escaping settings
     * have no effect on reads.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Relative to the config directory; root() resolves it on every call.
     */
    private static final String ROOT = "galtefen/set_recipes";

    /**
     * This order sets which folders are created and the order they are read in. The examples
     * folder is not listed, so its files are never loaded as recipes.
     */
    private static final List<String> SUBS = List.of(
            "gun", "ammo", "attachment", "magazine", "grenade", "equipment", "backpack"
    );

    /**
     * diskCache holds the last list readAll returned, and lastLoadMs holds when it was read. An
     * empty cache or a zero time forces the next loadServer to read from disk.
     */
    private static List<StationRecipe> diskCache = List.of();
    private static long lastLoadMs = 0L;

    /**
     * Both fields are volatile so that a write from one thread is seen by others. clientSynced is
     * set by setClientCache and is never cleared in this class.
     */
    private static volatile List<StationRecipe> clientCache = List.of();
    private static volatile boolean clientSynced = false;

    private SoftSetRecipeFolder() {
    }

    public static Path root() {
        return FMLPaths.CONFIGDIR.get().resolve(ROOT);
    }

    /**
     * Resets the throttle state only. clientCache is left as it is, so clientOrServerList can keep
     * returning the old recipes until the next load or sync.
     */
    public static void invalidate() {
        lastLoadMs = 0L;
        diskCache = List.of();
    }

    /** Server-side disk load; returns the recipe list (also applied to the client cache). */
    public static synchronized List<StationRecipe> loadServer(boolean force) {
        // Throttles rereads. For example, after a load at 10000 ms, a call at 11200 ms returns the
        // cache (1200 < 1500), while a call at 11600 ms reads the disk again. An empty result is
        // never served from the cache, so a folder set with no valid recipes is reread on every
        // call.
        long now = System.currentTimeMillis();
        if (!force && !diskCache.isEmpty() && now - lastLoadMs < 1500) {
            return diskCache;
        }
        // Any failure is logged and the previous diskCache is returned unchanged, so a broken load
        // keeps the last good list.
        try {
            for (String sub : SUBS) {
                Files.createDirectories(root().resolve(sub));
            }
            // writeReadmeIfMissing lets its errors propagate, so a README write failure skips the
            // recipe read entirely. writeExamplesIfMissing catches its own errors.
            writeReadmeIfMissing();
            writeExamplesIfMissing();
            // This is null when no server is running. Parsing still goes ahead, but gun results
            // then skip the normal build and go straight to forceBuild.
            HolderLookup.Provider regs = registries();
            diskCache = readAll(regs);
            lastLoadMs = now;
            // The same list instance is shared with the client cache. clientSynced is not touched
            // here.
            clientCache = diskCache;
            GalteFenMod.LOGGER.info("[TACZ-MWC] Station JSON recipes loaded: {} from {}",
                    diskCache.size(), root());
        } catch (Throwable t) {
            GalteFenMod.LOGGER.warn("[TACZ-MWC] Station JSON recipe load failed: {}", t.toString());
        }
        return diskCache;
    }

    /**
     * List.copyOf isolates the cache from later changes to the caller's list and rejects null
     * elements. Once this has run, clientOrServerList returns this list even when it is empty.
     */
    public static void setClientCache(List<StationRecipe> recipes) {
        clientCache = List.copyOf(recipes);
        clientSynced = true;
    }

    /**
     * Preference order: a synced client list, then any non-empty client list, then the disk list.
     */
    public static List<StationRecipe> clientOrServerList() {
        if (clientSynced) {
            return clientCache;
        }
        if (!clientCache.isEmpty()) {
            return clientCache;
        }
        return diskCache;
    }

    /**
     * Returns a new mutable list each call, keeping the source list's priority order.
     */
    public static List<StationRecipe> list(StationRecipe.Category category) {
        List<StationRecipe> out = new ArrayList<>();
        for (StationRecipe r : clientOrServerList()) {
            if (r.category() == category) {
                out.add(r);
            }
        }
        return out;
    }

    @Nullable
    public static StationRecipe findById(ResourceLocation id) {
        if (id == null) {
            return null;
        }
        for (StationRecipe r : clientOrServerList()) {
            if (id.equals(r.id())) {
                return r;
            }
        }
        return null;
    }

    @Nullable
    private static HolderLookup.Provider registries() {
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return null;
            }
            return server.registryAccess();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Copies bundled {@code set_recipe_examples} JSONs into {@code config/.../examples/} when missing. */
    private static void writeExamplesIfMissing() {
        // Needs the server's resource manager, so this does nothing when no server is running.
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) {
                return;
            }
            Path examples = root().resolve("examples");
            Files.createDirectories(examples);
            ResourceManager rm = server.getResourceManager();
            // Matches galtefen .json resources under set_recipe_examples, at any depth.
            Map<ResourceLocation, Resource> found = rm.listResources(
                    "set_recipe_examples",
                    loc -> loc.getPath().endsWith(".json") && "galtefen".equals(loc.getNamespace()));
            for (Map.Entry<ResourceLocation, Resource> e : found.entrySet()) {
                ResourceLocation loc = e.getKey();
                String fileName = loc.getPath();
                // Only the last path segment is kept, so nested example folders are flattened. If
                // two resources share a file name, the second finds its destination already
                // present and is skipped.
                int slash = fileName.lastIndexOf('/');
                if (slash >= 0) {
                    fileName = fileName.substring(slash + 1);
                }
                Path dest = examples.resolve(fileName);
                // Existing files are never overwritten, which keeps user edits and lets a deleted
                // example be restored on the next load.
                if (Files.exists(dest)) {
                    continue;
                }
                try (Reader reader = new InputStreamReader(
                        e.getValue().open(), StandardCharsets.UTF_8);
                     Writer w = Files.newBufferedWriter(dest, StandardCharsets.UTF_8)) {
                    char[] buf = new char[8192];
                    int n;
                    // Reader.read returns -1 at end of stream, so the loop copies 8192-char chunks
                    // until the input is exhausted.
                    while ((n = reader.read(buf)) >= 0) {
                        w.write(buf, 0, n);
                    }
                }
                GalteFenMod.LOGGER.debug("[TACZ-MWC] Wrote example template {}", fileName);
            }
        } catch (Throwable t) {
            // One failure stops seeding the remaining examples, but it is only logged and never
            // reaches loadServer.
            GalteFenMod.LOGGER.warn("[TACZ-MWC] Example template seed failed: {}", t.toString());
        }
    }

    /**
     * Writes only when the file is absent, so an edited README is kept across loads.
     */
    private static void writeReadmeIfMissing() throws Exception {
        Path readme = root().resolve("README.txt");
        if (Files.exists(readme)) {
            return;
        }
        String text = """
                TACZ-MWC station recipes (server authoritative, synced to clients)
                =================================================================
                Put one .json file per craftable item in a category folder:
                  gun/  ammo/  attachment/  magazine/  grenade/  equipment/  backpack/

                Only enabled recipes appear on the workbench / ammo press.
                Edit, delete, or add files, then /reload or restart the server.

                Example (plain item):
                {
                  "enabled": true,
                  "id": "galtefen:custom/my_item",
                  "result": "minecraft:iron_ingot",
                  "result_type": "item",
                  "count": 1,
                  "display_name": "Iron Ingot",
                  "category": "AMMO",
                  "priority": 0,
                  "materials": [
                    { "item": "minecraft:iron_ore", "count": 1 }
                  ]
                }

                Example (TACZ gun content id):
                {
                  "enabled": true,
                  "id": "galtefen:set/daffas_arsenal/g36c",
                  "result": "daffas_arsenal:g36c",
                  "result_type": "gun",
                  "count": 1,
                  "display_name": "G36C",
                  "category": "GUN",
                  "materials": [
                    { "item": "galtefen:gunmetal_ingot", "count": 12 },
                    { "tag": "galtefen:steels", "count": 14 }
                  ]
                }

                Example (item with NBT / metadata \u2014 expert magazine style):
                {
                  "enabled": true,
                  "id": "galtefen:set/taczexpert/mag_glock17",
                  "result": "taczexpert:magazine",
                  "result_type": "item",
                  "count": 1,
                  "display_name": "Glock 17 Magazine",
                  "category": "MAGAZINE",
                  "result_nbt": {
                    "MagFamily": "glock_17",
                    "AmmoCount": 17
                  },
                  "materials": [
                    { "tag": "galtefen:steels", "count": 4 },
                    { "item": "galtefen:plastic_plate", "count": 2 }
                  ]
                }

                Fields:
                  enabled       - if false, recipe is ignored (default true)
                  id            - unique recipe id (namespace:path)
                  result        - registry item id OR TACZ content id (for gun/ammo/attachment)
                  result_type   - item | gun | ammo | attachment
                  count         - output count
                  display_name  - UI name
                  category      - GUN | ATTACHMENT | AMMO | MAGAZINE | GRENADE | EQUIPMENT
                  priority      - sort weight (lower first); optional
                  result_nbt    - object or SNBT string applied as custom data (metadata)
                  materials     - list of { "item": "id", "count": N } or { "tag": "id", "count": N }
                """;
        // With no open options, writeString creates the file or truncates an existing one.
        Files.writeString(readme, text, StandardCharsets.UTF_8);
    }

    /**
     * Folders are read in SUBS order, and files within a folder in sorted path order. Only .json
     * files are read. A file that fails to parse is logged and skipped without stopping the
     * others. Recipes are listed by priority, lower first, and in read order within a priority.
     */
    private static List<StationRecipe> readAll(@Nullable HolderLookup.Provider regs) throws Exception {
        // Keyed by recipe id. Putting an existing key replaces the value but keeps the key's first
        // insertion slot, so a duplicate id takes the later file's content and the earlier file's
        // position among equal priorities.
        Map<ResourceLocation, Parsed> byId = new LinkedHashMap<>();

        for (String sub : SUBS) {
            Path dir = root().resolve(sub);
            // loadServer creates these folders first, but this check keeps readAll from failing if
            // one has been removed.
            if (!Files.isDirectory(dir)) {
                continue;
            }
            // Files.list is not recursive, so subfolders inside a category folder are ignored.
            // try-with-resources closes the directory stream. Sorting uses the natural ordering of
            // Path.
            try (Stream<Path> stream = Files.list(dir)) {
                List<Path> files = stream
                        .filter(p -> p.getFileName().toString().endsWith(".json"))
                        .sorted()
                        .toList();
                for (Path file : files) {
                    try {
                        Parsed p = parseFile(file, regs);
                        // A null result means the file was disabled or invalid. parseFile has
                        // already logged the invalid cases it reports.
                        if (p != null && p.recipe != null) {
                            byId.put(p.recipe.id(), p);
                        }
                    } catch (Throwable t) {
                        GalteFenMod.LOGGER.warn("[TACZ-MWC] Bad recipe JSON {}: {}",
                                file.getFileName(), t.toString());
                    }
                }
            }
        }
        // A later file with the same id replaces the earlier one
        return new ArrayList<>(byId.values().stream().sorted(Comparator.comparingInt(Parsed::priority)).map(Parsed::recipe).toList());
    }

    /**
     * Holds the priority beside the recipe because StationRecipe has no field for it. The priority
     * is used only for sorting in readAll. The sort is stable, so priorities 5, -1 and 0 come out
     * as -1, 0, 5, and equal priorities keep their read order.
     */
    private record Parsed(StationRecipe recipe, int priority) {
    }

    @Nullable
    private static Parsed parseFile(Path file, @Nullable HolderLookup.Provider regs) throws Exception {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file. A top-level value that is not an object throws,
            // and readAll logs that file and skips it.
            JsonObject o = GSON.fromJson(reader, JsonObject.class);
            if (o == null) {
                return null;
            }
            // A missing "enabled" counts as enabled.
            if (o.has("enabled") && !o.get("enabled").getAsBoolean()) {
                return null; // disabled — not shown on client / UI
            }
            // Both fields are required. Missing either one is logged, but an id that is present
            // yet unparsable is dropped without a warning.
            if (!o.has("id") || !o.has("result")) {
                GalteFenMod.LOGGER.warn("[TACZ-MWC] Recipe missing id/result: {}", file.getFileName());
                return null;
            }
            ResourceLocation id = ResourceLocation.tryParse(o.get("id").getAsString());
            ResourceLocation resultId = ResourceLocation.tryParse(o.get("result").getAsString());
            if (id == null || resultId == null) {
                return null;
            }
            // Counts below 1 become 1, so 0 or -3 give a single item. A non-numeric count throws,
            // and the file is skipped.
            int count = o.has("count") ? Math.max(1, o.get("count").getAsInt()) : 1;
            // The type is lowercased, so "GUN" works. Any type other than gun, ammo or attachment
            // goes to a plain registry item lookup in buildResultStack.
            String resultType = o.has("result_type") ? o.get("result_type").getAsString().toLowerCase(Locale.ROOT) : "item";

            ItemStack stack = buildResultStack(resultType, resultId, count, regs);
            if (stack == null || stack.isEmpty()) {
                GalteFenMod.LOGGER.warn("[TACZ-MWC] Could not build result {} ({}) in {}",
                        resultId, resultType, file.getFileName());
                return null;
            }

            // Runs before the display name is read, so a hover-name fallback sees the stack with
            // its custom data already applied.
            applyResultNbt(stack, o);

            String name = o.has("display_name") ? o.get("display_name").getAsString() : stack.getHoverName().getString();
            // The folder sets the default category and an explicit "category" overrides it. For
            // example, a file in ammo/ with "magazine" becomes MAGAZINE, while an unknown value
            // such as "ammo_box" is ignored and leaves AMMO.
            StationRecipe.Category cat = guessCategory(resultType, file);
            if (o.has("category")) {
                try {
                    cat = StationRecipe.Category.valueOf(o.get("category").getAsString().toUpperCase(Locale.ROOT));
                } catch (Exception ignored) {
                }
            }
            // Any int is accepted, including negatives, which sort before the default of 0.
            int priority = o.has("priority") ? o.get("priority").getAsInt() : 0;

            List<StationRecipe.Material> mats = new ArrayList<>();
            // A non-array "materials" is ignored. Non-object entries and materials that fail to
            // parse are dropped one by one, so a recipe with one valid entry and one unknown item
            // keeps just the valid one.
            if (o.has("materials") && o.get("materials").isJsonArray()) {
                for (var el : o.getAsJsonArray("materials")) {
                    if (!el.isJsonObject()) {
                        continue;
                    }
                    StationRecipe.Material m = parseMaterial(el.getAsJsonObject());
                    if (m != null) {
                        mats.add(m);
                    }
                }
            }
            // A recipe is rejected only when no material survives parsing.
            if (mats.isEmpty()) {
                GalteFenMod.LOGGER.warn("[TACZ-MWC] Recipe has no materials: {}", file.getFileName());
                return null;
            }
            return new Parsed(new StationRecipe(id, stack, mats, cat, name), priority);
        }
    }

    /**
     * Maps the parent folder name to a category, with both equipment and backpack mapping to
     * EQUIPMENT. The folder is checked before the result type, so a gun result in backpack/ still
     * gets EQUIPMENT.
     */
    private static StationRecipe.Category guessCategory(String resultType, Path file) {
        String parent = file.getParent() != null ? file.getParent().getFileName().toString() : "";
        return switch (parent) {
            case "gun" -> StationRecipe.Category.GUN;
            case "ammo" -> StationRecipe.Category.AMMO;
            case "attachment" -> StationRecipe.Category.ATTACHMENT;
            case "magazine" -> StationRecipe.Category.MAGAZINE;
            case "grenade" -> StationRecipe.Category.GRENADE;
            case "equipment", "backpack" -> StationRecipe.Category.EQUIPMENT;
            default -> switch (resultType) {
                case "gun" -> StationRecipe.Category.GUN;
                case "ammo" -> StationRecipe.Category.AMMO;
                case "attachment" -> StationRecipe.Category.ATTACHMENT;
                default -> StationRecipe.Category.EQUIPMENT;
            };
        };
    }

    /** Merges optional {@code result_nbt} / {@code result_components} into the crafted stack (custom data). */
    private static void applyResultNbt(ItemStack stack, JsonObject o) {
        try {
            CompoundTag extra = null;
            if (o.has("result_nbt")) {
                JsonElement nbtEl = o.get("result_nbt");
                if (nbtEl.isJsonPrimitive() && nbtEl.getAsJsonPrimitive().isString()) {
                    extra = TagParser.parseTag(nbtEl.getAsString());
                } else if (nbtEl.isJsonObject()) {
                    extra = jsonToCompound(nbtEl.getAsJsonObject());
                }
            }
            if (extra == null && o.has("result_components") && o.get("result_components").isJsonObject()) {
                extra = jsonToCompound(o.getAsJsonObject("result_components"));
            }
            if (extra == null || extra.isEmpty()) {
                return;
            }
            // Copied into a final local because the lambda below cannot capture the reassigned
            // variable.
            final CompoundTag toMerge = extra;
            // CustomData.EMPTY is the start value when the stack has none. Each value is copied,
            // so the stack never shares tag objects with the parsed tag.
            stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, data -> {
                return data.update(tag -> {
                    for (String key : toMerge.getAllKeys()) {
                        Tag v = toMerge.get(key);
                        if (v != null) {
                            tag.put(key, v.copy());
                        }
                    }
                });
            });
        } catch (Throwable t) {
            GalteFenMod.LOGGER.warn("[TACZ-MWC] Failed to apply result_nbt: {}", t.toString());
        }
    }

    /**
     * Converts JSON to NBT. Booleans become NBT booleans, strings stay strings, objects recurse,
     * arrays are stored as their JSON text (so [1,2] becomes the string "[1,2]"), and JSON nulls
     * are dropped.
     */
    private static CompoundTag jsonToCompound(JsonObject obj) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    tag.putBoolean(k, p.getAsBoolean());
                } else if (p.isNumber()) {
                    Number n = p.getAsNumber();
                    // Whole numbers that fit in an int are stored as ints, and everything else as
                    // doubles. For example, 17 becomes int 17 and 2.5 stays a double. 3000000000
                    // overflows intValue, fails the equality test and is stored as the double
                    // 3.0E9.
                    if (n.doubleValue() == n.intValue()) {
                        tag.putInt(k, n.intValue());
                    } else {
                        tag.putDouble(k, n.doubleValue());
                    }
                } else {
                    tag.putString(k, p.getAsString());
                }
            } else if (v.isJsonObject()) {
                tag.put(k, jsonToCompound(v.getAsJsonObject()));
            } else if (v.isJsonArray()) {
                tag.putString(k, v.toString());
            }
        }
        return tag;
    }

    /**
     * Any exception is logged at debug level and turned into an empty stack, which parseFile then
     * reports as an unbuildable result.
     */
    @Nullable
    public static ItemStack buildResultStack(String resultType, ResourceLocation resultId, int count,
                                             @Nullable HolderLookup.Provider regs) {
        try {
            return switch (resultType) {
                case "gun" -> {
                    // The registry-based build is tried first when registries exist. An empty or
                    // null result, or an exception, falls through to forceBuild, which is also the
                    // only path when regs is null.
                    GunItemBuilder b = GunItemBuilder.create().setId(resultId).setCount(count);
                    try {
                        if (regs != null) {
                            ItemStack built = b.build(regs);
                            if (built != null && !built.isEmpty()) {
                                yield built;
                            }
                        }
                    } catch (Throwable e) {
                        // fall back to the forced build below
                    }
                    yield b.forceBuild(regs);
                }
                case "ammo" -> AmmoItemBuilder.create().setId(resultId).setCount(count).build();
                case "attachment" -> AttachmentItemBuilder.create().setId(resultId).setCount(count).build();
                default -> {
                    // The vanilla item registry returns air for unknown ids, so the air check is
                    // what rejects a misspelled result.
                    Item item = BuiltInRegistries.ITEM.get(resultId);
                    if (item == null || item == Items.AIR) {
                        yield ItemStack.EMPTY;
                    }
                    yield new ItemStack(item, count);
                }
            };
        } catch (Throwable t) {
            GalteFenMod.LOGGER.debug("[TACZ-MWC] buildResultStack {} {}: {}", resultType, resultId, t.toString());
            return ItemStack.EMPTY;
        }
    }

    @Nullable
    private static StationRecipe.Material parseMaterial(JsonObject o) {
        // A tag takes precedence when both "tag" and "item" are present. Counts below 1 become 1.
        int count = o.has("count") ? Math.max(1, o.get("count").getAsInt()) : 1;
        if (o.has("tag")) {
            ResourceLocation tagId = ResourceLocation.tryParse(o.get("tag").getAsString());
            if (tagId == null) {
                return null;
            }
            // The tag's contents are not checked here, so an id for a tag with no items is still
            // accepted as a material.
            return new StationRecipe.Material(
                    Ingredient.of(TagKey.create(Registries.ITEM, tagId)),
                    count
            );
        }
        if (o.has("item")) {
            ResourceLocation itemId = ResourceLocation.tryParse(o.get("item").getAsString());
            if (itemId == null) {
                return null;
            }
            Item item = BuiltInRegistries.ITEM.get(itemId);
            // Unknown item ids resolve to air and are rejected, which drops this material from the
            // recipe.
            if (item == null || item == Items.AIR) {
                return null;
            }
            return new StationRecipe.Material(Ingredient.of(item), count);
        }
        return null;
    }
}
