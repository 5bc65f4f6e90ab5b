/*
 * On server start, reloads the station recipe folder and logs either that stations are turned off
 * by config or how many JSON recipes were loaded.
 */
package com.galtefen.recipe;

import com.galtefen.GalteFenMod;
import com.galtefen.config.SyncedConfig;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Stations use <b>JSON only</b>. Loads the recipe folder on server start and reports its state.
 */
@EventBusSubscriber(modid = "galtefen")
public final class DisableTaczTables {

    private DisableTaczTables() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The folder is loaded before the config check, so it is read even when stations are
        // disabled.
        SoftSetRecipeFolder.loadServer(true);
        if (!SyncedConfig.stationsEnabled()) {
            GalteFenMod.LOGGER.info("[TACZ-MWC] Stations disabled by config.");
            return;
        }
        GalteFenMod.LOGGER.info("[TACZ-MWC] Stations use JSON recipes only: config/galtefen/set_recipes/ ({} loaded). Edit files then /reload or restart.",
                SoftSetRecipeFolder.clientOrServerList().size());
    }
}
