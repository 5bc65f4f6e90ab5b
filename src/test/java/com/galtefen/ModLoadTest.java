/*
 * Checks that loading the mod registers its server config, fills each registry with a fixed number
 * of galtefen entries, and builds its creative tab in a set order. It also checks that the server
 * config file is written with defaults and that edits reach SyncedConfig after a reload. Each test
 * starts its own server in a fresh temporary folder.
 */
package com.galtefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.galtefen.config.GalteFenConfig;
import com.galtefen.config.SyncedConfig;
import com.galtefen.registry.ModRegistries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mod load, registries and creative tab, server config. */
class ModLoadTest {
    @TempDir Path dir;

    /**
     * Counts the keys in the galtefen namespace, so vanilla and other mods' entries do not change
     * the expected numbers.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("galtefen")).count();
    }

    @Test
    void loadRegistersConfigAndFillsEveryRegister() throws Exception {
        // Only the first registered config is inspected, and it must be the SERVER config backed
        // by GalteFenConfig.SERVER_SPEC.
        StandInHost host = TestGame.start(dir);
        ModConfig config = host.container.getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertSame(GalteFenConfig.SERVER_SPEC, config.getSpec());
        assertEquals(2, ours(BuiltInRegistries.BLOCK));
        assertEquals(13, ours(BuiltInRegistries.ITEM));
        assertEquals(2, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(2, ours(BuiltInRegistries.MENU));
        assertEquals(2, ours(NeoForgeRegistries.CONDITION_SERIALIZERS));
        // The tab's display items are compared as item paths in order, so adding or moving an item
        // in the tab breaks this list.
        List<String> tab = ModRegistries.MAIN_TAB.get().getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(List.of("weapon_workbench", "ammo_press", "tin_ingot", "lead_ingot", "sulfur_dust", "gunmetal_composite",
                "gunmetal_ingot", "gunmetal_plate", "graphite_chunk", "carbon_composite", "synthetic_polymer_composite",
                "synthetic_plastic", "plastic_plate"), tab);
        assertEquals("TACZ MWC Feel", ModRegistries.MAIN_TAB.get().getDisplayName().getString());
        assertEquals("Weapon Workbench", new ItemStack(ModRegistries.WEAPON_WORKBENCH_ITEM.get()).getHoverName().getString());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(ResourceLocation.fromNamespaceAndPath("galtefen", "main")));
    }

    @Test
    void serverConfigIsWrittenWithDefaultsAndEditsReachSyncedConfig() throws Exception {
        StandInHost host = TestGame.start(dir);
        // The file sits under serverconfig in the game folder and must already hold both keys at
        // their defaults before it is edited.
        Path file = dir.resolve("serverconfig/galtefen-server.toml");
        String text = Files.readString(file);
        assertTrue(text.contains("disableCustomStations = false") && text.contains("zeroInaccuracy = true"), text);
        assertTrue(SyncedConfig.stationsEnabled());

        // Both values are flipped as plain text, and reloadConfigs must carry the change through
        // to stationsEnabled and zeroInaccuracy.
        Files.writeString(file, text.replace("disableCustomStations = false", "disableCustomStations = true")
                .replace("zeroInaccuracy = true", "zeroInaccuracy = false"));
        host.reloadConfigs();
        assertFalse(SyncedConfig.stationsEnabled());
        assertFalse(SyncedConfig.zeroInaccuracy);
    }
}
