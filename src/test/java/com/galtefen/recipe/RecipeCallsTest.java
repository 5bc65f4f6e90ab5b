/*
 * Exercises the recipe calls other code uses. It covers grid recipes gated by config flags,
 * TaczRecipeBridge mapping gun smith table recipes next to folder recipes, and the defaults for
 * the taczexpert and nerdbackpacks items that folder files replace. It also covers the defaults
 * StationRecipeFolder writes for each index entry and StationCrafter.craft giving or dropping
 * results. Each test starts its own game in the temp dir. Folder recipes written before start are
 * loaded by it, while files added afterwards are only read after
 * SoftSetRecipeFolder.loadServer(true).
 */
package com.galtefen.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.registry.ModRegistries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Crafting-grid recipe conditions and the public recipe calls. */
class RecipeCallsTest {
    @TempDir Path dir;

    /**
     * The ids keep the list's order, so the assertions also check ordering.
     */
    private static List<String> ids(List<StationRecipe> recipes) {
        return recipes.stream().map(r -> r.id().toString()).toList();
    }

    @Test
    void gridRecipesLoadOnlyWhileTheirFlagIsOn() throws Exception {
        StandInHost host = TestGame.start(dir);
        RecipeManager recipes = host.level.getRecipeManager();
        // With the default config all four grid recipes are registered.
        for (String id : List.of("weapon_workbench", "ammo_press", "tin_ingot", "plastic_plate")) {
            assertTrue(recipes.byKey(ResourceLocation.fromNamespaceAndPath("galtefen", id)).isPresent(), id);
        }
        Path file = dir.resolve("serverconfig/galtefen-server.toml");
        Files.writeString(file, Files.readString(file).replace("enableMaterialCraftingRecipes = true", "enableMaterialCraftingRecipes = false"));
        // The server is started again so the recipe manager reloads under the edited config.
        host.startServer(dir);
        recipes = host.level.getRecipeManager();
        // The workbench recipe stays; only the material recipes depend on this flag.
        assertTrue(recipes.byKey(ResourceLocation.parse("galtefen:weapon_workbench")).isPresent());
        assertFalse(recipes.byKey(ResourceLocation.parse("galtefen:tin_ingot")).isPresent());
        assertFalse(recipes.byKey(ResourceLocation.parse("galtefen:plastic_plate")).isPresent());
    }

    @Test
    void bridgeMapsGunSmithTableRecipesAndFindsFolderRecipes() throws Exception {
        TestGame.setRecipe(dir, "gun", "r.json", """
                {"id": "galtefen:set/r", "result": "testpack:rifle", "result_type": "gun", "materials": [{"item": "minecraft:redstone"}]}""");
        StandInHost host = TestGame.start(dir);
        List<StationRecipe> all = TaczRecipeBridge.allFrom(host.level);
        // Only the two gun smith table recipes are listed; the folder recipe set/r is not part of
        // allFrom.
        assertEquals(List.of("taczexpert:magazine_ak", "testpack:rifle"), ids(all));
        StationRecipe mag = all.get(0);
        assertEquals(StationRecipe.Category.MAGAZINE, mag.category());
        // Expert recipes get MWC materials scaled by the original total of 4.
        assertEquals(List.of(4, 2, 1), mag.materials().stream().map(StationRecipe.Material::count).toList());
        assertTrue(mag.materials().get(1).ingredient().test(new ItemStack(ModRegistries.PLASTIC_PLATE.get())));
        StationRecipe rifle = all.get(1);
        assertEquals(StationRecipe.Category.GUN, rifle.category());
        assertEquals("Test Rifle", rifle.displayName());
        // The rifle's table recipe maps to two materials, counts 5 and 2.
        assertEquals(List.of(5, 2), rifle.materials().stream().map(StationRecipe.Material::count).toList());

        // filter returns the folder recipe for the category and none of the table recipes above.
        assertEquals(List.of("galtefen:set/r"), ids(TaczRecipeBridge.filter(host.level, StationRecipe.Category.GUN)));
        assertEquals("Test Rifle", TaczRecipeBridge.find(host.level, ResourceLocation.parse("galtefen:set/r")).displayName());
        // find looks up folder recipe ids, so the table recipe's id gives null.
        assertNull(TaczRecipeBridge.find(host.level, ResourceLocation.parse("testpack:rifle")));
    }

    @Test
    void optionalModDefaultsFollowTheirItemsAndFolderRecipesReplaceThem() throws Exception {
        StandInHost host = TestGame.start(dir);
        assertEquals(List.of("galtefen:taczexpert/frag_grenade", "galtefen:taczexpert/smoke_grenade"),
                ids(TaczExpertRecipes.list(host.level, StationRecipe.Category.GRENADE)));
        assertEquals(List.of("galtefen:taczexpert/assault_helmet"), ids(TaczExpertRecipes.builtinDefaults(StationRecipe.Category.EQUIPMENT)));
        // There are no built-in magazine defaults.
        assertTrue(TaczExpertRecipes.builtinDefaults(StationRecipe.Category.MAGAZINE).isEmpty());
        List<StationRecipe> packs = NerdBackpackRecipes.list(host.level);
        assertEquals(List.of("galtefen:backpack/saco", "galtefen:backpack/mochila_1", "galtefen:backpack/mochila_2"), ids(packs));
        Item saco = BuiltInRegistries.ITEM.get(ResourceLocation.parse("nerdbackpacks:saco"));
        // The second backpack tier takes the first tier's item (saco) as its first material.
        assertTrue(packs.get(1).materials().get(0).ingredient().test(new ItemStack(saco)));

        TestGame.setRecipe(dir, "grenade", "g.json", """
                {"id": "galtefen:taczexpert/custom", "result": "minecraft:redstone", "materials": [{"item": "minecraft:redstone"}]}""");
        TestGame.setRecipe(dir, "backpack", "b.json", """
                {"id": "galtefen:backpack/custom", "result": "minecraft:leather", "materials": [{"item": "minecraft:leather"}]}""");
        // Once the folder holds files for a category, its defaults are gone entirely: each list
        // below contains only the custom recipe.
        SoftSetRecipeFolder.loadServer(true);
        assertEquals(List.of("galtefen:taczexpert/custom"), ids(TaczExpertRecipes.list(host.level, StationRecipe.Category.GRENADE)));
        assertEquals(List.of("galtefen:backpack/custom"), ids(NerdBackpackRecipes.list(host.level)));
    }

    @Test
    void stationRecipeFolderWritesAndLoadsADefaultForEveryIndex() throws Exception {
        TestGame.start(dir);
        // loadAll(true) writes a default file for each index entry and loads them; the test pack
        // yields 11.
        List<StationRecipe> loaded = StationRecipeFolder.loadAll(true);
        assertEquals(List.of("galtefen:folder/gun/testpack/rifle", "galtefen:folder/gun/testpack/shotgun"),
                ids(loaded.stream().filter(r -> r.category() == StationRecipe.Category.GUN).toList()).stream().sorted().toList());
        assertEquals(11, loaded.size());
        assertTrue(Files.exists(dir.resolve("config/galtefen/station_recipes/ammo/testpack_round.json")));
        // This check does depend on load order: the first loaded recipe has materials 8, 4, 2 and
        // 2.
        assertEquals(List.of(8, 4, 2, 2), loaded.get(0).materials().stream().map(StationRecipe.Material::count).toList());
    }

    @Test
    void crafterGivesTheResultOrDropsWhatDoesNotFit() throws Exception {
        StandInHost host = TestGame.start(dir);
        StationRecipe recipe = new StationRecipe(ResourceLocation.parse("galtefen:t"), new ItemStack(Items.REDSTONE, 10),
                List.of(MwcMaterials.gunpowder(2)), StationRecipe.Category.AMMO, "T");
        host.player.getInventory().setItem(0, new ItemStack(Items.GUNPOWDER, 2));
        // The 2 gunpowder in slot 0 are used up, and the 10 redstone land in that slot.
        assertTrue(StationCrafter.craft(host.player, recipe));
        assertEquals(10, host.player.getInventory().getItem(0).getCount());
        // With no gunpowder left, the craft is refused.
        assertFalse(StationCrafter.craft(host.player, recipe));

        // The 36 main slots are filled with full stacks of leather, and the gunpowder sits in slot
        // 40, the offhand, which is still searched.
        for (int i = 0; i < 36; i++) host.player.getInventory().setItem(i, new ItemStack(Items.LEATHER, 64));
        host.player.getInventory().setItem(40, new ItemStack(Items.GUNPOWDER, 2));
        assertTrue(StationCrafter.craft(host.player, recipe));
        // The 10 redstone do not fit anywhere, so they drop as one item entity.
        assertEquals(10, ((ItemEntity) host.level.entities.get(0)).getItem().getCount());
    }
}
