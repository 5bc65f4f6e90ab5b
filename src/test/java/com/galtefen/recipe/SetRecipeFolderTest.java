/*
 * Checks the set-recipe folder. Starting the game must create the category subfolders, the README
 * and exact copies of the bundled templates. SoftSetRecipeFolder.loadServer(true) must turn each
 * valid JSON file into a StationRecipe; load() keys them by id path. recipe() gives every file the
 * same two materials (2 iron ore and one steels tag entry), so only the result fields differ
 * between cases. Disabled, malformed or unresolvable files are skipped without stopping the
 * others, and result_nbt is merged into custom data.
 */
package com.galtefen.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.galtefen.TestGame;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The set-recipe folder, its bundled templates and the rules of a recipe file. */
class SetRecipeFolderTest {
    @TempDir Path dir;

    /**
     * `extra` must be one or more JSON fields without a trailing comma; it sits between the id and
     * the materials.
     */
    private static String recipe(String id, String extra) {
        return "{\"id\": \"galtefen:" + id + "\", " + extra + ", \"materials\": [{\"item\": \"minecraft:iron_ore\", \"count\": 2},"
                + " {\"tag\": \"galtefen:steels\"}]}";
    }

    /**
     * Collectors.toMap throws on a duplicate key, so each test's recipe ids must have distinct
     * paths.
     */
    private Map<String, StationRecipe> load() {
        return SoftSetRecipeFolder.loadServer(true).stream()
                .collect(Collectors.toMap(r -> r.id().getPath(), Function.identity()));
    }

    @Test
    void folderGetsCategoriesReadmeAndCopiedTemplates() throws Exception {
        TestGame.start(dir);
        Path root = dir.resolve("config/galtefen/set_recipes");
        // One folder for each of the seven categories.
        for (String sub : List.of("gun", "ammo", "attachment", "magazine", "grenade", "equipment", "backpack")) {
            assertTrue(Files.isDirectory(root.resolve(sub)), sub);
        }
        assertTrue(Files.exists(root.resolve("README.txt")));
        for (String t : List.of("plain_item.json", "tacz_gun.json", "item_with_nbt.json")) {
            // The path is relative, so this assumes the test runs from the project root.
            assertEquals(Files.readString(Path.of("src/main/resources/data/galtefen/set_recipe_examples", t)),
                    Files.readString(root.resolve("examples").resolve(t)));
        }
    }

    @Test
    void loadsEachResultKindAndSkipsDisabledBrokenAndMaterialLessFiles() throws Exception {
        // A count of 0 is read as 1 (checked below).
        TestGame.setRecipe(dir, "ammo", "tin.json", recipe("tin", "\"result\": \"galtefen:tin_ingot\", \"count\": 0"));
        // An upper-case result_type is still accepted.
        TestGame.setRecipe(dir, "gun", "rifle.json", recipe("rifle", "\"result\": \"testpack:rifle\", \"result_type\": \"GUN\""));
        // An explicit category overrides the folder: this file sits in gun/ but loads as a
        // magazine.
        TestGame.setRecipe(dir, "gun", "mag.json", recipe("mag", "\"result\": \"testpack:round\", \"result_type\": \"ammo\", "
                + "\"count\": 5, \"category\": \"magazine\", \"display_name\": \"Mag\""));
        TestGame.setRecipe(dir, "attachment", "scope.json", recipe("scope", "\"result\": \"testpack:scope_4x\", \"result_type\": \"attachment\""));
        TestGame.setRecipe(dir, "ammo", "off.json", recipe("off", "\"enabled\": false, \"result\": \"minecraft:redstone\""));
        // The JSON is cut off, so the file cannot be parsed.
        TestGame.setRecipe(dir, "ammo", "broken.json", "{\"id\": \"galtefen:broken\", \"result\": ");
        // The only material names an item that does not exist, which leaves the recipe with no
        // materials.
        TestGame.setRecipe(dir, "ammo", "bare.json", "{\"id\": \"galtefen:bare\", \"result\": \"minecraft:redstone\", "
                + "\"materials\": [{\"item\": \"nomod:nothing\"}]}");
        // An ammo result whose id the test pack does not define.
        TestGame.setRecipe(dir, "ammo", "nogun.json", recipe("nogun", "\"result\": \"testpack:missing\", \"result_type\": \"ammo\""));
        TestGame.start(dir);
        Map<String, StationRecipe> byId = load();

        // The map must equal exactly these four, so the disabled, broken, material-less and
        // unknown-result files are all skipped.
        assertEquals(Map.of("tin", StationRecipe.Category.AMMO, "rifle", StationRecipe.Category.GUN,
                "mag", StationRecipe.Category.MAGAZINE, "scope", StationRecipe.Category.ATTACHMENT),
                byId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().category())));
        // Without display_name the stack's name is used, from the lang file or the gun index.
        assertEquals("Tin Ingot", byId.get("tin").displayName());
        assertEquals(1, byId.get("tin").result().getCount());
        assertEquals("Test Rifle", byId.get("rifle").displayName());
        ItemStack rifle = byId.get("rifle").result();
        assertEquals(ResourceLocation.parse("testpack:rifle"), ((IGun) rifle.getItem()).getGunId(rifle));
        ItemStack mag = byId.get("mag").result();
        assertEquals("Mag", byId.get("mag").displayName());
        assertEquals(5, mag.getCount());
        assertEquals(ResourceLocation.parse("testpack:round"), ((IAmmo) mag.getItem()).getAmmoId(mag));
        ItemStack scope = byId.get("scope").result();
        assertEquals(ResourceLocation.parse("testpack:scope_4x"), ((IAttachment) scope.getItem()).getAttachmentId(scope));
        StationRecipe.Material steel = byId.get("tin").materials().get(1);
        // A material without a count counts as 1.
        assertEquals(1, steel.count());
        // The steels tag includes iron ingot in the test setup.
        assertTrue(steel.ingredient().test(new ItemStack(Items.IRON_INGOT)));
        assertEquals(2, byId.get("tin").materials().get(0).count());
    }

    @Test
    void resultNbtIsMergedFromAnObjectOrAnSnbtString() throws Exception {
        TestGame.setRecipe(dir, "magazine", "object.json", recipe("object",
                "\"result\": \"minecraft:redstone\", \"result_nbt\": {\"MagFamily\": \"glock_17\", \"AmmoCount\": 17, \"Ratio\": 2.5}"));
        TestGame.setRecipe(dir, "magazine", "snbt.json", recipe("snbt",
                "\"result\": \"minecraft:redstone\", \"result_nbt\": \"{AmmoCount:17b,Tags:{Kind:'drum'},Size:1.5f}\""));
        // The SNBT string is cut off, so it cannot be parsed.
        TestGame.setRecipe(dir, "magazine", "bad.json", recipe("bad", "\"result\": \"minecraft:redstone\", \"result_nbt\": \"{AmmoCount:\""));
        TestGame.start(dir);
        Map<String, StationRecipe> byId = load();

        CompoundTag object = byId.get("object").result().get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals("glock_17", object.getString("MagFamily"));
        assertEquals(17, object.getInt("AmmoCount"));
        assertEquals(2.5, object.getDouble("Ratio"));
        CompoundTag snbt = byId.get("snbt").result().get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals(17, snbt.getInt("AmmoCount"));
        assertEquals("drum", snbt.getCompound("Tags").getString("Kind"));
        assertEquals(1.5f, snbt.getFloat("Size"));
        // A broken SNBT string is logged; the recipe loads without extra data.
        assertNull(byId.get("bad").result().get(DataComponents.CUSTOM_DATA));
    }
}
