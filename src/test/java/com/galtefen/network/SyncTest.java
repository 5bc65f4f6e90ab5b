/*
 * Checks that server settings reach the client over the loopback connection that TestGame.start
 * sets up. One test sends a SyncConfigPacket and reads every static SyncedConfig field it should
 * set. The other writes a set recipe before start and compares the client's decoded list with the
 * server's. It then adds a second recipe, edits the server toml and reloads, and expects both the
 * recipes and the flags to be sent again.
 */
package com.galtefen.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.galtefen.TestGame;
import com.galtefen.config.SyncedConfig;
import com.galtefen.recipe.SoftSetRecipeFolder;
import com.galtefen.recipe.StationRecipe;

import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Config and set-recipe sync across the loopback connection. */
class SyncTest {
    @TempDir Path dir;

    /**
     * One item material (count 2) and one tag material (count 1); the test later reuses this text
     * with only the id changed.
     */
    private static final String RECIPE = """
            {"id": "galtefen:custom/ingot", "result": "minecraft:iron_ingot", "count": 3, "display_name": "Ingot",
             "materials": [{"item": "minecraft:iron_ore", "count": 2}, {"tag": "galtefen:steels", "count": 1}]}""";

    @Test
    void configPacketAppliesEveryFlagOnTheClient() throws Exception {
        StandInHost host = TestGame.start(dir);
        // The argument order matches the order of the assertions below, and the values mix true
        // and false so a swapped field would be caught.
        PacketDistributor.sendToPlayer(host.player, new SyncConfigPacket(false, true, false, true, false, true, true, false));
        assertFalse(SyncedConfig.zeroInaccuracy);
        assertTrue(SyncedConfig.hideFlyingBullets);
        assertFalse(SyncedConfig.hideCrosshairAndHitmarkers);
        assertTrue(SyncedConfig.softBulletHoles);
        assertFalse(SyncedConfig.biggerMuzzleFlash);
        assertTrue(SyncedConfig.minimalGunHud);
        assertTrue(SyncedConfig.disableCustomStations);
        assertFalse(SyncedConfig.enableMaterialCraftingRecipes);
    }

    @Test
    void loginSendsTheSetRecipesAndAReloadResendsThem() throws Exception {
        TestGame.setRecipe(dir, "ammo", "ingot.json", RECIPE);
        StandInHost host = TestGame.start(dir);
        List<StationRecipe> client = SoftSetRecipeFolder.clientOrServerList();
        List<StationRecipe> server = SoftSetRecipeFolder.loadServer(false);
        assertEquals(1, client.size());
        // A decoded copy: same id, result, name, category and materials, not the server's object.
        assertNotSame(server.get(0), client.get(0));
        assertEquals(server.get(0).id(), client.get(0).id());
        assertEquals(3, client.get(0).result().getCount());
        assertEquals("Ingot", client.get(0).displayName());
        // The JSON has no category, so the ammo folder it was written to decides it.
        assertEquals(StationRecipe.Category.AMMO, client.get(0).category());
        assertEquals(List.of(2, 1), client.get(0).materials().stream().map(StationRecipe.Material::count).toList());

        TestGame.setRecipe(dir, "gun", "second.json", RECIPE.replace("custom/ingot", "custom/second"));
        Path config = dir.resolve("serverconfig/galtefen-server.toml");
        // The toml is edited as text, and the replace only changes something if the file holds
        // exactly "softBulletHoles = true", so the last assertion depends on that default line.
        Files.writeString(config, Files.readString(config).replace("softBulletHoles = true", "softBulletHoles = false"));
        host.reloadConfigs();
        // The reload picks up the file written after start, so both recipes reach the client.
        assertEquals(2, SoftSetRecipeFolder.clientOrServerList().size());
        // The new entry is also a decoded copy, not the server's object.
        assertNotSame(SoftSetRecipeFolder.loadServer(false).get(1), SoftSetRecipeFolder.clientOrServerList().get(1));
        assertFalse(SyncedConfig.softBulletHoles);
    }
}
